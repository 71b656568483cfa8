/*
 * Shows the air conditioner page: link and working mode, cabin and vent temperature, smoke and
 * waterlogging readings, and three integer settings (post rate, room maximum and room minimum
 * temperature). PageFragment's onCreateView sets mContainerActivity and calls initView, which
 * fills the views from the activity's current air conditioner and wires the buttons.
 * onActivityCreated then registers the listener, whose onPost redraws the same views through
 * showState. Each resume reads the three settings back into the edit fields through onGetParam,
 * and each set attempt ends in a toast from onSetParam.
 */
package com.eldetix.eldetix_cs.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetix.eldetix_cs.Listener.AirConditionerListener;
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
public class ACFragment extends PageFragment {
    /**
     * Read-only indicators, each written only by showState, whether it is called from initView or
     * from onPost.
     */
    private TextView txtACConnStatus;
    private TextView txtACWorkingMode;
    private TextView txtCabinTem;
    private TextView txtVentTem;
    private TextView txtSmoke;
    private TextView txtWaterlogging;
    /**
     * Editable settings: filled by onGetParam after a successful read, and parsed as a decimal int
     * by setParam when their set button is pressed.
     */
    private EditText editPostRate;
    private EditText editRoomMaxTem;
    private EditText editRoomMinTem;

    /**
     * Passes the layout to PageFragment, whose base Fragment inflates it before initView runs.
     */
    public ACFragment() {
        super(R.layout.fragment_ac);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page is resumed, so the parameters are asked for each time the page is
        // shown, off the UI thread and 20 ms apart.
        requestParams(ConfigParameter.SERVICE_PARAM_POST_RATE_AC,
                ConfigParameter.SERVICE_PARAM_AIR_ROOM_MAXTEM,
                ConfigParameter.SERVICE_PARAM_AIR_ROOM_MINTEM);
    }

    @Override
    protected void initView(View view) {
        txtACConnStatus = view.findViewById(R.id.txt_ac_conn_status);
        txtACWorkingMode = view.findViewById(R.id.txt_ac_working_mode);
        txtCabinTem = view.findViewById(R.id.txt_ac_cabin_tem);
        txtVentTem = view.findViewById(R.id.txt_ac_vent_tem);
        txtSmoke = view.findViewById(R.id.txt_ac_smoke);
        txtWaterlogging = view.findViewById(R.id.txt_ac_waterlogging);
        editPostRate = view.findViewById(R.id.edit_ac_post_rate);
        editRoomMaxTem = view.findViewById(R.id.edit_ac_room_max_tem);
        editRoomMinTem = view.findViewById(R.id.edit_ac_room_min_tem);

        // Without an air conditioner object the status views stay empty until the first onPost.
        if (mContainerActivity.mAirConditioner != null) {
            // Seeds the page with the activity's last known link state and mode, so the page does
            // not wait for the next onPost.
            showState(mContainerActivity.mAirConditioner.getConnectionState(),
                    mContainerActivity.mAirConditioner.getAirConditionerWorkingMode());
        }

        // One handler serves all nine buttons, told apart by view id: the three set buttons
        // validate and send their field, and the six mode buttons each send one working mode
        // command.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // setButtonListener wraps the handler so that every press is dropped while the server or
        // device link is down; a button left out of this list never gets a listener.
        setButtonListener(view, clickListener, R.id.btn_ac_post_rate_set,
                R.id.btn_ac_room_max_tem_set, R.id.btn_ac_room_min_tem_set, R.id.btn_ac_mode_idle,
                R.id.btn_ac_mode_strong_cold, R.id.btn_ac_mode_auto_cold,
                R.id.btn_ac_mode_strong_heat, R.id.btn_ac_mode_auto_heat,
                R.id.btn_ac_mode_ventilate);
    }

    /**
     * Shows the given link and working mode and the air conditioner's readings. The indicators
     * follow the link state and the activity's availability flags.
     */
    private void showState(ConnStatus connStatus, AirConditionerWorkingMode workingMode) {
        showLink(txtACConnStatus, connStatus);
        // The mode text is taken from ac_working_mode by the enum's ordinal, so that array must
        // list one entry per AirConditionerWorkingMode constant in declaration order; for example,
        // the third constant (ordinal 2) shows entry 2.
        txtACWorkingMode.setText(mContainerActivity.getResources().getStringArray(R.array.ac_working_mode)[workingMode.ordinal()]);
        // The readings come from the activity's air conditioner object, not from the onPost
        // arguments, so only the link and mode follow the callback. Each reading is marked by its
        // own availability flag.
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
     * Called from onActivityCreated, after initView, so every view the callbacks touch already
     * exists.
     */
    @Override
    protected void initListener() {
        mContainerActivity.setACListener(new AirConditionerListener() {
            @Override
            public void onPost(ConnStatus connStatus, AirConditionerWorkingMode workingMode) {
                // Every post redraws the whole page, readings included, even when only the mode
                // changed.
                showState(connStatus, workingMode);
            }

            // Operation results are not shown on this page.
            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            // Values are written as plain decimal text, for example 26 becomes "26", which is the
            // form setParam parses back.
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

            // The fail reason is not shown; the toast names only the parameter and the result.
            @Override
            public void onSetParam(ServiceResult configResult, ConfigParameter configParameter, ConfigFailReason failReason) {
                showSetResult(configResult, configParameter);
            }
        });
    }
}
