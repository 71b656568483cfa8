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

import com.eldetix.eldetix_cs.Listener.RemoteControlListener;
import com.eldetix.eldetix_cs.MainActivity;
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
public class RemoteControlFragment extends Fragment {
    private MainActivity mContainerActivity;

    private TextView txtRCConnStatus;
    private TextView txtRCPower;
    private TextView txtRCUSBStatus;
    private TextView txtRCTem;
    private TextView txtRCHum;
    private EditText editPostRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_control, container, false);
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
        // Only the visible page is resumed, so the post rate is asked for each time the page is
        // shown, off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestParam(ConfigParameter.SERVICE_PARAM_POST_RATE_RC);
            }
        }).start();
    }

    private void initView(View view) {
        txtRCConnStatus = view.findViewById(R.id.txt_rc_conn_status);
        txtRCPower = view.findViewById(R.id.txt_rc_power);
        txtRCUSBStatus = view.findViewById(R.id.txt_rc_usb_status);
        txtRCTem = view.findViewById(R.id.txt_rc_tem);
        txtRCHum = view.findViewById(R.id.txt_rc_hum);
        editPostRate = view.findViewById(R.id.edit_rc_post_rate);

        mContainerActivity = (MainActivity) getActivity();
        // Without a remote control object the status views stay empty until the first onPost.
        if (mContainerActivity.mRemoteControl != null) {
            showState(mContainerActivity.mRemoteControl.getConnectionStatus());
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every button is ignored unless both the server and the device are connected.
                if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_rc_post_rate_set:
                        if (TextUtils.isEmpty(editPostRate.getText().toString())) {
                            editPostRate.setError("No Empty!");
                            return;
                        }
                        mContainerActivity.mControlCenter.setConfigParameter(ConfigParameter.SERVICE_PARAM_POST_RATE_RC, Integer.parseInt(editPostRate.getText().toString()));
                        break;
                    case R.id.btn_rc_turn_on:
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

        view.findViewById(R.id.btn_rc_post_rate_set).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_rc_turn_on).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_rc_turn_off).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_rc_usb_plug_in).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_rc_usb_pull_out).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_rc_test_start).setOnClickListener(clickListener);
        view.findViewById(R.id.btn_rc_test_stop).setOnClickListener(clickListener);
    }

    /**
     * Shows the given link state and the remote control's readings. The indicators follow the
     * link state and the activity's availability flags.
     */
    private void showState(ConnStatus connStatus) {
        RemoteControl remoteControl = mContainerActivity.mRemoteControl;
        Hygrothermograph hygrothermograph = remoteControl.getHygrothermograph();
        txtRCConnStatus.setText(mContainerActivity.getResources().getStringArray(R.array.connection_state)[connStatus.ordinal()]);
        mark(txtRCConnStatus, connStatus == ConnStatus.CONNECTED);
        txtRCPower.setText(mContainerActivity.getResources().getStringArray(R.array.power_state)[remoteControl.getRCPowerState().ordinal()]);
        // The USB cable status is an int used directly as an index into usb_state.
        txtRCUSBStatus.setText(mContainerActivity.getResources().getStringArray(R.array.usb_state)[remoteControl.getRCUSBCableStatus()]);
        txtRCTem.setText(String.valueOf(hygrothermograph.getTemperature()));
        mark(txtRCTem, mContainerActivity.mRCTempAvailable);
        txtRCHum.setText(String.valueOf(hygrothermograph.getHumidity()));
        mark(txtRCHum, mContainerActivity.mRCHumAvailable);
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
        mContainerActivity.setRemoteControlListener(new RemoteControlListener() {
            @Override
            public void onPost(ConnStatus connStatus) {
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
}
