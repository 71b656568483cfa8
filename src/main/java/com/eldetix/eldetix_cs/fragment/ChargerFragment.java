package com.eldetix.eldetix_cs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.eldetix.eldetix_cs.Listener.ChargerListener;
import com.eldetix.eldetix_cs.MainActivity;
import com.eldetix.eldetix_cs.R;
import com.eldetix.eldetix_sdk.Component.Charger.BatteryDetectState;
import com.eldetix.eldetix_sdk.Component.Charger.ChargeState;
import com.eldetix.eldetix_sdk.Component.Charger.DroneSwitchState;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 充电管理页：充电与电池状态，开始/停止充电，无人机开关机，电池类型与上报频率，无人机疲劳测试
 */
public class ChargerFragment extends Fragment {
    private MainActivity mContainerActivity;

    private TextView txtConnStatus;
    private TextView txtChargeStatus;
    private TextView txtBatteryDetect;
    private TextView txtDroneSwitch;
    private TextView txtVoltage;
    private TextView txtCurrent;
    private TextView txtBatteryTem;
    private EditText editBatteryType;
    private EditText editPostRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charger, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on every resume (the pager resumes only the current page), 20 ms apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestParam(ConfigParameter.SERVICE_PARAM_BATTERY_TYPE);
                    Thread.sleep(20);
                    requestParam(ConfigParameter.SERVICE_PARAM_POST_RATE_CD);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initView(View view) {
        txtConnStatus = view.findViewById(R.id.txt_charger_conn_status);
        txtChargeStatus = view.findViewById(R.id.txt_charge_status);
        txtBatteryDetect = view.findViewById(R.id.txt_battery_detect_status);
        txtDroneSwitch = view.findViewById(R.id.txt_drone_switch_status);
        txtVoltage = view.findViewById(R.id.txt_charge_voltage);
        txtCurrent = view.findViewById(R.id.txt_charge_current);
        txtBatteryTem = view.findViewById(R.id.txt_battery_tem);
        editBatteryType = view.findViewById(R.id.edit_battery_type);
        editPostRate = view.findViewById(R.id.edit_charger_post_rate);

        mContainerActivity = (MainActivity) getActivity();
        if (mContainerActivity.mCharger != null) {
            showState(mContainerActivity.mCharger.getConnectionStatus(),
                    mContainerActivity.mCharger.getChargingStatus(),
                    mContainerActivity.mCharger.getBatteryManager().getBatteryDetectStatus(),
                    mContainerActivity.mCharger.getDroneSwitch().getDroneStatus(),
                    mContainerActivity.mCharger.getChargingVoltage(),
                    mContainerActivity.mCharger.getChargingCurrent());
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_battery_type_set:
                        if (TextUtils.isEmpty(editBatteryType.getText().toString())) {
                            editBatteryType.setError("No Empty!");
                            return;
                        }
                        mContainerActivity.mControlCenter.setConfigParameter(ConfigParameter.SERVICE_PARAM_BATTERY_TYPE, Integer.parseInt(editBatteryType.getText().toString()));
                        break;
                    case R.id.btn_charger_post_rate_set:
                        if (TextUtils.isEmpty(editPostRate.getText().toString())) {
                            editPostRate.setError("No Empty!");
                            return;
                        }
                        mContainerActivity.mControlCenter.setConfigParameter(ConfigParameter.SERVICE_PARAM_POST_RATE_CD, Integer.parseInt(editPostRate.getText().toString()));
                        break;
                    case R.id.btn_charge_start:
                        mContainerActivity.mCharger.startCharging();
                        break;
                    case R.id.btn_charge_stop:
                        mContainerActivity.mCharger.stopCharging();
                        break;
                    case R.id.btn_drone_on:
                        mContainerActivity.mCharger.getDroneSwitch().turnDroneON();
                        break;
                    case R.id.btn_drone_off:
                        mContainerActivity.mCharger.getDroneSwitch().turnDroneOFF();
                        break;
                    case R.id.btn_drone_test_start:
                        mContainerActivity.startDroneTest();
                        break;
                    case R.id.btn_drone_test_stop:
                        mContainerActivity.stopDroneTest();
                        break;
                }
            }
        };

        int[] buttonIds = {R.id.btn_battery_type_set, R.id.btn_charger_post_rate_set,
                R.id.btn_charge_start, R.id.btn_charge_stop, R.id.btn_drone_on,
                R.id.btn_drone_off, R.id.btn_drone_test_start, R.id.btn_drone_test_stop};
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
    }

    private void initListener() {
        mContainerActivity.setChargerListener(new ChargerListener() {
            /**
             * chargeVoltage and batteryTemp carry the charging voltage and current in tenths.
             */
            @Override
            public void onPost(ConnStatus connStatus, ChargeState chargeState,
                               BatteryDetectState batteryDetectState, DroneSwitchState droneSwitchState,
                               int chargeVoltage, int batteryTemp) {
                showState(connStatus, chargeState, batteryDetectState, droneSwitchState,
                        chargeVoltage / 10f, batteryTemp / 10f);
            }

            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            @Override
            public void onGetParam(ServiceResult result, ConfigParameter configParameter, int value) {
                if (result == ServiceResult.SUCCESS) {
                    switch (configParameter) {
                        case SERVICE_PARAM_BATTERY_TYPE:
                            editBatteryType.setText(String.valueOf(value));
                            break;
                        case SERVICE_PARAM_POST_RATE_CD:
                            editPostRate.setText(String.valueOf(value));
                            break;
                    }
                }
            }

            @Override
            public void onSetParam(ServiceResult configResult, ConfigParameter configParameter, ConfigFailReason failReason) {
                Toast.makeText(mContainerActivity, "Set " + configParameter.toString() + " "
                        + configResult.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showState(ConnStatus connStatus, ChargeState chargeState,
                           BatteryDetectState batteryDetectState, DroneSwitchState droneSwitchState,
                           float voltage, float current) {
        txtConnStatus.setText(mContainerActivity.getResources().getStringArray(R.array.connection_state)[connStatus.ordinal()]);
        mark(txtConnStatus, connStatus == ConnStatus.CONNECTED);
        txtChargeStatus.setText(mContainerActivity.getResources().getStringArray(R.array.charge_state)[chargeState.ordinal()]);
        mark(txtChargeStatus, chargeState != ChargeState.CHARGE_STATUS_FAULT);
        txtBatteryDetect.setText(mContainerActivity.getResources().getStringArray(R.array.battery_detect_state)[batteryDetectState.ordinal()]);
        txtDroneSwitch.setText(mContainerActivity.getResources().getStringArray(R.array.drone_switch_state)[droneSwitchState.ordinal()]);
        txtVoltage.setText(String.valueOf(voltage));
        mark(txtVoltage, mContainerActivity.mChargingVoltageAvailable);
        txtCurrent.setText(String.valueOf(current));
        mark(txtCurrent, mContainerActivity.mChargingCurrentAvailable);
        txtBatteryTem.setText(String.valueOf(mContainerActivity.mCharger.getBatteryManager().getBatteryTemperature()));
        mark(txtBatteryTem, mContainerActivity.mBatteryTempAvailable);
    }

    /**
     * An empty error marks the view; a good value clears the indicator.
     */
    private static void mark(TextView textView, boolean good) {
        if (good) {
            textView.setCompoundDrawables(null, null, null, null);
        } else {
            textView.setError("");
        }
    }

    /**
     * Does nothing when either connection is down.
     */
    private void requestParam(ConfigParameter parameter) {
        if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
            return;
        }
        mContainerActivity.mControlCenter.getConfigParameter(parameter);
    }
}
