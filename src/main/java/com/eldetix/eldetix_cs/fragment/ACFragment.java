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

import com.eldetix.eldetix_cs.Listener.AirConditionerListener;
import com.eldetix.eldetix_cs.MainActivity;
import com.eldetix.eldetix_cs.R;
import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerWorkingMode;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 空调页面
 */
public class ACFragment extends Fragment {
    private MainActivity mContainerActivity;

    private TextView txtACConnStatus;
    private TextView txtACWorkingMode;
    private TextView txtCabinTem;
    private TextView txtVentTem;
    private TextView txtSmoke;
    private TextView txtWaterlogging;
    private EditText editPostRate;
    private EditText editRoomMaxTem;
    private EditText editRoomMinTem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ac, container, false);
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
        // Only the visible page is resumed, so the parameters are asked for each time the page is
        // shown, off the UI thread and 20 ms apart.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestParam(ConfigParameter.SERVICE_PARAM_POST_RATE_AC);
                    Thread.sleep(20);
                    requestParam(ConfigParameter.SERVICE_PARAM_AIR_ROOM_MAXTEM);
                    Thread.sleep(20);
                    requestParam(ConfigParameter.SERVICE_PARAM_AIR_ROOM_MINTEM);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void initView(View view) {
        txtACConnStatus = view.findViewById(R.id.txt_ac_conn_status);
        txtACWorkingMode = view.findViewById(R.id.txt_ac_working_mode);
        txtCabinTem = view.findViewById(R.id.txt_ac_cabin_tem);
        txtVentTem = view.findViewById(R.id.txt_ac_vent_tem);
        txtSmoke = view.findViewById(R.id.txt_ac_smoke);
        txtWaterlogging = view.findViewById(R.id.txt_ac_waterlogging);
        editPostRate = view.findViewById(R.id.edit_ac_post_rate);
        editRoomMaxTem = view.findViewById(R.id.edit_ac_room_max_tem);
        editRoomMinTem = view.findViewById(R.id.edit_ac_room_min_tem);

        mContainerActivity = (MainActivity) getActivity();
        // Without an air conditioner object the status views stay empty until the first onPost.
        if (mContainerActivity.mAirConditioner != null) {
            showState(mContainerActivity.mAirConditioner.getConnectionState(),
                    mContainerActivity.mAirConditioner.getAirConditionerWorkingMode());
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every button is ignored unless both the server and the device are connected.
                if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_ac_post_rate_set:
                        setParam(ConfigParameter.SERVICE_PARAM_POST_RATE_AC, editPostRate);
                        break;
                    case R.id.btn_ac_room_max_tem_set:
                        setParam(ConfigParameter.SERVICE_PARAM_AIR_ROOM_MAXTEM, editRoomMaxTem);
                        break;
                    case R.id.btn_ac_room_min_tem_set:
                        setParam(ConfigParameter.SERVICE_PARAM_AIR_ROOM_MINTEM, editRoomMinTem);
                        break;
                    case R.id.btn_ac_mode_idle:
                        mContainerActivity.mAirConditioner.setIdleMode();
                        break;
                    case R.id.btn_ac_mode_strong_cold:
                        mContainerActivity.mAirConditioner.setStrongColdMode();
                        break;
                    case R.id.btn_ac_mode_auto_cold:
                        mContainerActivity.mAirConditioner.setAutoColdMode();
                        break;
                    case R.id.btn_ac_mode_strong_heat:
                        mContainerActivity.mAirConditioner.setStrongHeatMode();
                        break;
                    case R.id.btn_ac_mode_auto_heat:
                        mContainerActivity.mAirConditioner.setAutoHeatMode();
                        break;
                    case R.id.btn_ac_mode_ventilate:
                        mContainerActivity.mAirConditioner.setVentilateMode();
                        break;
                }
            }
        };

        view.findViewById(R.id.btn_ac_post_rate_set).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_ac_room_max_tem_set).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_ac_room_min_tem_set).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_ac_mode_idle).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_ac_mode_strong_cold).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_ac_mode_auto_cold).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_ac_mode_strong_heat).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_ac_mode_auto_heat).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_ac_mode_ventilate).setOnClickListener(clickListener);
    }

    /**
     * Shows the given link and working mode and the air conditioner's readings. The indicators
     * follow the link state and the activity's availability flags.
     */
    private void showState(ConnStatus connStatus, AirConditionerWorkingMode workingMode) {
        txtACConnStatus.setText(mContainerActivity.getResources().getStringArray(R.array.connection_state)[connStatus.ordinal()]);
        mark(txtACConnStatus, connStatus == ConnStatus.CONNECTED);
        txtACWorkingMode.setText(mContainerActivity.getResources().getStringArray(R.array.ac_working_mode)[workingMode.ordinal()]);
        txtCabinTem.setText(String.valueOf(mContainerActivity.mAirConditioner.getCabinTemperature()));
        mark(txtCabinTem, mContainerActivity.mCabinTempAvailable);
        txtVentTem.setText(String.valueOf(mContainerActivity.mAirConditioner.getVentTemperature()));
        mark(txtVentTem, mContainerActivity.mVentTempAvailable);
        txtSmoke.setText(String.valueOf(mContainerActivity.mAirConditioner.getSmokeValue()));
        mark(txtSmoke, mContainerActivity.mSmokeValueAvailable);
        txtWaterlogging.setText(String.valueOf(mContainerActivity.mAirConditioner.getWaterloggingValue()));
        mark(txtWaterlogging, mContainerActivity.mWaterloggingAvailable);
    }

    /**
     * An empty error marks the view; a good value clears the compound drawables instead.
     */
    private static void mark(TextView view, boolean ok) {
        if (ok) {
            view.setCompoundDrawables(null, null, null, null);
        } else {
            view.setError("");
        }
    }

    private void initListener() {
        mContainerActivity.setACListener(new AirConditionerListener() {
            @Override
            public void onPost(ConnStatus connStatus, AirConditionerWorkingMode workingMode) {
                showState(connStatus, workingMode);
            }

            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            @Override
            public void onGetParam(ServiceResult result, ConfigParameter configParameter, int value) {
                // Only successful reads overwrite a field.
                if (result == ServiceResult.SUCCESS) {
                    switch (configParameter) {
                        case SERVICE_PARAM_POST_RATE_AC:
                            editPostRate.setText(String.valueOf(value));
                            break;
                        case SERVICE_PARAM_AIR_ROOM_MAXTEM:
                            editRoomMaxTem.setText(String.valueOf(value));
                            break;
                        case SERVICE_PARAM_AIR_ROOM_MINTEM:
                            editRoomMinTem.setText(String.valueOf(value));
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

    /**
     * Does nothing when either connection is down.
     */
    private void requestParam(ConfigParameter parameter) {
        if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
            return;
        }
        mContainerActivity.mControlCenter.getConfigParameter(parameter);
    }

    /**
     * Rejects an empty field on the field itself. Text that is not a decimal int makes
     * Integer.parseInt throw.
     */
    private void setParam(ConfigParameter parameter, EditText edit) {
        if (TextUtils.isEmpty(edit.getText().toString())) {
            edit.setError("No Empty!");
            return;
        }
        mContainerActivity.mControlCenter.setConfigParameter(parameter, Integer.parseInt(edit.getText().toString()));
    }
}
