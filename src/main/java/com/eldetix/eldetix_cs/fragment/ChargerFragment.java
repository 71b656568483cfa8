/*
 * Shows the charger page: link, charge state, battery detection, drone power, charging voltage and
 * current, and battery temperature, plus two integer settings (battery type and post rate).
 * PageFragment sets mContainerActivity and calls initView, which draws the charger's current state
 * when the activity has one and wires the buttons. onActivityCreated then registers the listener,
 * whose onPost redraws the page through showState. Each resume reads both settings into the edit
 * fields through onGetParam, and each set attempt is toasted by onSetParam. The drone test buttons
 * call the activity rather than the charger.
 */
package com.eldetix.eldetix_cs.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetix.eldetix_cs.Listener.ChargerListener;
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
public class ChargerFragment extends PageFragment {
    /**
     * Status views written only by showState; editBatteryType and editPostRate below are the
     * editable settings.
     */
    private TextView txtConnStatus;
    private TextView txtChargeStatus;
    private TextView txtBatteryDetect;
    private TextView txtDroneSwitch;
    private TextView txtVoltage;
    private TextView txtCurrent;
    private TextView txtBatteryTem;
    private EditText editBatteryType;
    private EditText editPostRate;

    /**
     * Inflation of fragment_charger is left to the base Fragment through PageFragment.
     */
    public ChargerFragment() {
        super(R.layout.fragment_charger);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on every resume (the pager resumes only the current page), 20 ms apart.
        requestParams(ConfigParameter.SERVICE_PARAM_BATTERY_TYPE,
                ConfigParameter.SERVICE_PARAM_POST_RATE_CD);
    }

    @Override
    protected void initView(View view) {
        txtConnStatus = view.findViewById(R.id.txt_charger_conn_status);
        txtChargeStatus = view.findViewById(R.id.txt_charge_status);
        txtBatteryDetect = view.findViewById(R.id.txt_battery_detect_status);
        txtDroneSwitch = view.findViewById(R.id.txt_drone_switch_status);
        txtVoltage = view.findViewById(R.id.txt_charge_voltage);
        txtCurrent = view.findViewById(R.id.txt_charge_current);
        txtBatteryTem = view.findViewById(R.id.txt_battery_tem);
        editBatteryType = view.findViewById(R.id.edit_battery_type);
        editPostRate = view.findViewById(R.id.edit_charger_post_rate);

        // The page is drawn here only when the activity already holds a charger; otherwise the
        // first onPost fills it.
        if (mContainerActivity.mCharger != null) {
            showState(mContainerActivity.mCharger.getConnectionStatus(),
                    mContainerActivity.mCharger.getChargingStatus(),
                    mContainerActivity.mCharger.getBatteryManager().getBatteryDetectStatus(),
                    mContainerActivity.mCharger.getDroneSwitch().getDroneStatus(),
                    mContainerActivity.mCharger.getChargingVoltage(),
                    mContainerActivity.mCharger.getChargingCurrent());
        }

        // Dispatches by view id: the two set buttons send their field's int, and each of the other
        // buttons issues one command.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_battery_type_set:
                        setParam(ConfigParameter.SERVICE_PARAM_BATTERY_TYPE, editBatteryType);
                        break;
                    case R.id.btn_charger_post_rate_set:
                        setParam(ConfigParameter.SERVICE_PARAM_POST_RATE_CD, editPostRate);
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
                    // The fatigue test is started and stopped by the activity, not by the charger
                    // object.
                    case R.id.btn_drone_test_start:
                        mContainerActivity.startDroneTest();
                        break;
                    case R.id.btn_drone_test_stop:
                        mContainerActivity.stopDroneTest();
                        break;
                }
            }
        };

        // Wrapped so that no press, the test buttons included, reaches the handler unless both
        // links are up.
        setButtonListener(view, clickListener, R.id.btn_battery_type_set,
                R.id.btn_charger_post_rate_set, R.id.btn_charge_start, R.id.btn_charge_stop,
                R.id.btn_drone_on, R.id.btn_drone_off, R.id.btn_drone_test_start,
                R.id.btn_drone_test_stop);
    }

    @Override
    protected void initListener() {
        mContainerActivity.setChargerListener(new ChargerListener() {
            /**
             * chargeVoltage and chargeCurrent carry the charging voltage and current in tenths.
             */
            @Override
            public void onPost(ConnStatus connStatus, ChargeState chargeState,
                               BatteryDetectState batteryDetectState, DroneSwitchState droneSwitchState,
                               int chargeVoltage, int chargeCurrent) {
                // For example, raw values 125 and 30 show as 12.5 and 3.0; dividing by 10f keeps
                // the result a float, whereas dividing by 10 would drop the tenth.
                showState(connStatus, chargeState, batteryDetectState, droneSwitchState,
                        chargeVoltage / 10f, chargeCurrent / 10f);
            }

            // Command outcomes are not displayed on this page.
            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            // A failed read leaves the field as it was, and parameters other than these two are
            // ignored.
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

            // failReason is dropped; only the parameter and the result reach the toast.
            @Override
            public void onSetParam(ServiceResult configResult, ConfigParameter configParameter, ConfigFailReason failReason) {
                showSetResult(configResult, configParameter);
            }
        });
    }

    /**
     * Draws every status view. The four states map through string arrays by ordinal, so each array
     * must follow its enum's constant order.
     */
    private void showState(ConnStatus connStatus, ChargeState chargeState,
                           BatteryDetectState batteryDetectState, DroneSwitchState droneSwitchState,
                           float voltage, float current) {
        showLink(txtConnStatus, connStatus);
        txtChargeStatus.setText(mContainerActivity.getResources().getStringArray(R.array.charge_state)[chargeState.ordinal()]);
        // Only CHARGE_STATUS_FAULT marks the charge state with an error; every other state clears
        // the drawables.
        mark(txtChargeStatus, chargeState != ChargeState.CHARGE_STATUS_FAULT);
        // Battery detection and drone switch show only their text, with no availability mark.
        txtBatteryDetect.setText(mContainerActivity.getResources().getStringArray(R.array.battery_detect_state)[batteryDetectState.ordinal()]);
        txtDroneSwitch.setText(mContainerActivity.getResources().getStringArray(R.array.drone_switch_state)[droneSwitchState.ordinal()]);
        txtVoltage.setText(String.valueOf(voltage));
        mark(txtVoltage, mContainerActivity.mChargingVoltageAvailable);
        txtCurrent.setText(String.valueOf(current));
        mark(txtCurrent, mContainerActivity.mChargingCurrentAvailable);
        // Battery temperature is not an onPost argument, so it is read from the activity's charger
        // on each redraw.
        txtBatteryTem.setText(String.valueOf(mContainerActivity.mCharger.getBatteryManager().getBatteryTemperature()));
        mark(txtBatteryTem, mContainerActivity.mBatteryTempAvailable);
    }
}
