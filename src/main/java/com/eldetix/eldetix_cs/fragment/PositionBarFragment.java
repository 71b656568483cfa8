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

import com.eldetix.eldetix_cs.Listener.PositionBarListener;
import com.eldetix.eldetix_cs.MainActivity;
import com.eldetix.eldetix_cs.R;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBarState;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 归中杆页：状态、倾角、震动、行程开关与电机故障，收紧/松开/停止/复位，上报频率，疲劳测试
 */
public class PositionBarFragment extends Fragment {
    private MainActivity mContainerActivity;

    private TextView txtConnStatus;
    private TextView txtStatus;
    private TextView txtTilt;
    private TextView txtVibration;
    private TextView txtSwitchState;
    private TextView txtSwitchFault;
    private TextView txtMotorFault;
    private EditText editPostRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_position_bar, container, false);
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
        // Asked on every resume: the pager resumes only the current page.
        requestParam(ConfigParameter.SERVICE_PARAM_POST_RATE_POSBAR);
    }

    private void initView(View view) {
        txtConnStatus = view.findViewById(R.id.txt_posbar_conn_status);
        txtStatus = view.findViewById(R.id.txt_posbar_status);
        txtTilt = view.findViewById(R.id.txt_posbar_tilt);
        txtVibration = view.findViewById(R.id.txt_posbar_vibration);
        txtSwitchState = view.findViewById(R.id.txt_posbar_switch_state);
        txtSwitchFault = view.findViewById(R.id.txt_posbar_switch_fault);
        txtMotorFault = view.findViewById(R.id.txt_posbar_motor_fault);
        editPostRate = view.findViewById(R.id.edit_posbar_post_rate);

        mContainerActivity = (MainActivity) getActivity();
        if (mContainerActivity.mPositionBar != null) {
            showState();
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_posbar_post_rate_set:
                        if (TextUtils.isEmpty(editPostRate.getText().toString())) {
                            editPostRate.setError("No Empty!");
                            return;
                        }
                        mContainerActivity.mControlCenter.setConfigParameter(ConfigParameter.SERVICE_PARAM_POST_RATE_POSBAR, Integer.parseInt(editPostRate.getText().toString()));
                        break;
                    case R.id.btn_posbar_tighten:
                        mContainerActivity.mPositionBar.startTightening();
                        break;
                    case R.id.btn_posbar_release:
                        mContainerActivity.mPositionBar.startReleasing();
                        break;
                    case R.id.btn_posbar_stop:
                        mContainerActivity.mPositionBar.emergencyStop();
                        break;
                    case R.id.btn_posbar_reset:
                        mContainerActivity.mPositionBar.resetState();
                        break;
                    case R.id.btn_posbar_test_start:
                        mContainerActivity.startPosBarTest();
                        break;
                    case R.id.btn_posbar_test_stop:
                        mContainerActivity.stopPosBarTest();
                        break;
                }
            }
        };

        int[] buttonIds = {R.id.btn_posbar_post_rate_set, R.id.btn_posbar_tighten,
                R.id.btn_posbar_release, R.id.btn_posbar_stop, R.id.btn_posbar_reset,
                R.id.btn_posbar_test_start, R.id.btn_posbar_test_stop};
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
    }

    private void initListener() {
        mContainerActivity.setPositionBarListener(new PositionBarListener() {
            @Override
            public void onPost(ConnStatus connStatus, PositionBarState positionBarState) {
                showState();
            }

            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            @Override
            public void onGetParam(ServiceResult result, ConfigParameter configParameter, int value) {
                if (result == ServiceResult.SUCCESS && configParameter == ConfigParameter.SERVICE_PARAM_POST_RATE_POSBAR) {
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
     * Shows the position bar's state; the switch and fault sets are shown as bits, switch or
     * motor 1 rightmost.
     */
    private void showState() {
        txtConnStatus.setText(mContainerActivity.getResources().getStringArray(R.array.connection_state)[mContainerActivity.mPositionBar.getConnectionState().ordinal()]);
        mark(txtConnStatus, mContainerActivity.mPositionBar.getConnectionState() == ConnStatus.CONNECTED);
        txtStatus.setText(mContainerActivity.getResources().getStringArray(R.array.position_bar_state)[mContainerActivity.mPositionBar.getPositionBarState().ordinal()]);
        mark(txtStatus, mContainerActivity.mPositionBar.getPositionBarState() != PositionBarState.POSITION_BAR_STATUS_FAULT);
        txtTilt.setText(String.valueOf(mContainerActivity.mPositionBar.getTilt()));
        mark(txtTilt, mContainerActivity.mTiltAvailable);
        txtVibration.setText(String.valueOf(mContainerActivity.mPositionBar.getVibration()));
        mark(txtVibration, mContainerActivity.mVibrationAvailable);
        txtSwitchState.setText(bits(mContainerActivity.mPositionBar.getBarLimitSwitchStateSet(), 8));
        txtSwitchFault.setText(bits(mContainerActivity.mPositionBar.getBarLimitSwitchFaultStateSet(), 8));
        mark(txtSwitchFault, mContainerActivity.mPositionBar.getBarLimitSwitchFaultStateSet() == 0);
        txtMotorFault.setText(bits(mContainerActivity.mPositionBar.getMotorFaultStateSet(), 4));
        mark(txtMotorFault, mContainerActivity.mPositionBar.getMotorFaultStateSet() == 0);
    }

    /**
     * Example: bits((byte) 5, 8) gives "00000101".
     */
    private static String bits(byte set, int count) {
        String binary = Integer.toBinaryString((set & 0xFF) | (1 << count));
        return binary.substring(binary.length() - count);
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
