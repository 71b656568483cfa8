/*
 * Shows the remote control's link, power, USB, temperature and humidity readings on a pager page
 * and sends its commands. initView binds the views, paints once if the activity holds a remote
 * control, and wires seven buttons to the component's power and USB calls, to the activity's test
 * start and stop, and to setParam for the post rate. initListener registers a
 * RemoteControlListener with the container activity. Its posts repaint using the posted link
 * status, and its successful post-rate reads fill the edit field. onResume requests that rate
 * again.
 */
package com.eldetix.eldetix_cs.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetix.eldetix_cs.Listener.RemoteControlListener;
import com.eldetix.eldetix_cs.R;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.Hygrothermograph;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControl;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 遥控器页面
 */
public class RemoteControlFragment extends PageFragment {
    private TextView txtRCConnStatus;
    private TextView txtRCPower;
    private TextView txtRCUSBStatus;
    private TextView txtRCTem;
    private TextView txtRCHum;
    /**
     * Post-rate field, passed to setParam by the set button and overwritten by successful reads in
     * onGetParam.
     */
    private EditText editPostRate;

    public RemoteControlFragment() {
        super(R.layout.fragment_remote_control);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page is resumed, so the post rate is asked for each time the page is
        // shown, off the UI thread.
        requestParams(ConfigParameter.SERVICE_PARAM_POST_RATE_RC);
    }

    @Override
    protected void initView(View view) {
        txtRCConnStatus = view.findViewById(R.id.txt_rc_conn_status);
        txtRCPower = view.findViewById(R.id.txt_rc_power);
        txtRCUSBStatus = view.findViewById(R.id.txt_rc_usb_status);
        txtRCTem = view.findViewById(R.id.txt_rc_tem);
        txtRCHum = view.findViewById(R.id.txt_rc_hum);
        editPostRate = view.findViewById(R.id.edit_rc_post_rate);

        // Without a remote control object the status views stay empty until the first onPost.
        if (mContainerActivity.mRemoteControl != null) {
            // The first paint uses the component's own connection status; later paints take the
            // status handed to onPost.
            showState(mContainerActivity.mRemoteControl.getConnectionStatus());
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_rc_post_rate_set:
                        setParam(ConfigParameter.SERVICE_PARAM_POST_RATE_RC, editPostRate);
                        break;
                    case R.id.btn_rc_turn_on:
                        // The four device buttons call the remote control component directly,
                        // while the two test buttons below go through the activity.
                        mContainerActivity.mRemoteControl.RCTurnOn();
                        break;
                    case R.id.btn_rc_turn_off:
                        mContainerActivity.mRemoteControl.RCTurnOff();
                        break;
                    case R.id.btn_rc_usb_plug_in:
                        mContainerActivity.mRemoteControl.RCUSBPlugIn();
                        break;
                    case R.id.btn_rc_usb_pull_out:
                        mContainerActivity.mRemoteControl.RCUSBPullOut();
                        break;
                    case R.id.btn_rc_test_start:
                        mContainerActivity.startRCTest();
                        break;
                    case R.id.btn_rc_test_stop:
                        mContainerActivity.stopRCTest();
                        break;
                }
            }
        };

        // The seven ids passed here match the seven cases of the switch above.
        setButtonListener(view, clickListener, R.id.btn_rc_post_rate_set, R.id.btn_rc_turn_on,
                R.id.btn_rc_turn_off, R.id.btn_rc_usb_plug_in, R.id.btn_rc_usb_pull_out,
                R.id.btn_rc_test_start, R.id.btn_rc_test_stop);
    }

    /**
     * Shows the given link state and the remote control's readings. The indicators follow the
     * link state and the activity's availability flags.
     */
    private void showState(ConnStatus connStatus) {
        // mRemoteControl must be non-null here; initView checks it before its call, and the
        // hygrothermograph fetched next is used without a check.
        RemoteControl remoteControl = mContainerActivity.mRemoteControl;
        Hygrothermograph hygrothermograph = remoteControl.getHygrothermograph();
        // Unlike the other readings, the link state comes from the argument, so the caller decides
        // which status is shown.
        showLink(txtRCConnStatus, connStatus);
        // power_state is indexed by the power state's ordinal, so its entries must follow that
        // enum's order and count.
        txtRCPower.setText(mContainerActivity.getResources().getStringArray(R.array.power_state)[remoteControl.getRCPowerState().ordinal()]);
        // The USB cable status is an int used directly as an index into usb_state.
        txtRCUSBStatus.setText(mContainerActivity.getResources().getStringArray(R.array.usb_state)[remoteControl.getRCUSBCableStatus()]);
        txtRCTem.setText(String.valueOf(hygrothermograph.getTemperature()));
        // The reading is shown whether or not it is available; the activity's flag only decides
        // the mark.
        mark(txtRCTem, mContainerActivity.mRCTempAvailable);
        txtRCHum.setText(String.valueOf(hygrothermograph.getHumidity()));
        mark(txtRCHum, mContainerActivity.mRCHumAvailable);
    }

    @Override
    protected void initListener() {
        mContainerActivity.setRemoteControlListener(new RemoteControlListener() {
            @Override
            public void onPost(ConnStatus connStatus) {
                // The posted status is passed through, and every other value is reread from the
                // component.
                showState(connStatus);
            }

            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            @Override
            public void onGetParam(ServiceResult result, ConfigParameter configParameter, int value) {
                // Only a successful read overwrites the field.
                if (result == ServiceResult.SUCCESS && configParameter == ConfigParameter.SERVICE_PARAM_POST_RATE_RC) {
                    editPostRate.setText(String.valueOf(value));
                }
            }

            @Override
            public void onSetParam(ServiceResult configResult, ConfigParameter configParameter, ConfigFailReason failReason) {
                showSetResult(configResult, configParameter);
            }
        });
    }
}
