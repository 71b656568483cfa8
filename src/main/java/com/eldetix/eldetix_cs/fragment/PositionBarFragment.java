/*
 * Shows one position bar's readings on a pager page and sends its commands. initView binds the
 * views and paints the current state if the activity already holds a position bar. It routes seven
 * buttons to the component's tighten, release, stop and reset calls, to the activity's test start
 * and stop, or to setParam for the post rate. initListener registers a PositionBarListener with
 * the container activity: each post repaints from mPositionBar, and a successful post-rate read
 * fills the edit field. onResume asks for that rate again each time the page comes back.
 */
package com.eldetix.eldetix_cs.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetix.eldetix_cs.Listener.PositionBarListener;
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
public class PositionBarFragment extends PageFragment {
    /**
     * Seven views filled by showState plus the post-rate edit field, all bound in initView; they
     * are null before initView runs, so showState cannot be called earlier.
     */
    private TextView txtConnStatus;
    private TextView txtStatus;
    private TextView txtTilt;
    private TextView txtVibration;
    private TextView txtSwitchState;
    private TextView txtSwitchFault;
    private TextView txtMotorFault;
    private EditText editPostRate;

    public PositionBarFragment() {
        super(R.layout.fragment_position_bar);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asked on every resume: the pager resumes only the current page.
        requestParam(ConfigParameter.SERVICE_PARAM_POST_RATE_POSBAR);
    }

    @Override
    protected void initView(View view) {
        txtConnStatus = view.findViewById(R.id.txt_posbar_conn_status);
        txtStatus = view.findViewById(R.id.txt_posbar_status);
        txtTilt = view.findViewById(R.id.txt_posbar_tilt);
        txtVibration = view.findViewById(R.id.txt_posbar_vibration);
        txtSwitchState = view.findViewById(R.id.txt_posbar_switch_state);
        txtSwitchFault = view.findViewById(R.id.txt_posbar_switch_fault);
        txtMotorFault = view.findViewById(R.id.txt_posbar_motor_fault);
        editPostRate = view.findViewById(R.id.edit_posbar_post_rate);

        // showState dereferences mPositionBar, so the first paint waits for a component; until
        // then the views keep what the layout gives them and a later onPost fills them.
        if (mContainerActivity.mPositionBar != null) {
            showState();
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_posbar_post_rate_set:
                        setParam(ConfigParameter.SERVICE_PARAM_POST_RATE_POSBAR, editPostRate);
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
                        // The test is started and stopped through the container activity, not
                        // through the position bar component as the four motion buttons above are.
                        mContainerActivity.startPosBarTest();
                        break;
                    case R.id.btn_posbar_test_stop:
                        mContainerActivity.stopPosBarTest();
                        break;
                }
            }
        };

        // The seven ids passed here match the seven cases of the switch above.
        setButtonListener(view, clickListener, R.id.btn_posbar_post_rate_set,
                R.id.btn_posbar_tighten, R.id.btn_posbar_release, R.id.btn_posbar_stop,
                R.id.btn_posbar_reset, R.id.btn_posbar_test_start, R.id.btn_posbar_test_stop);
    }

    @Override
    protected void initListener() {
        mContainerActivity.setPositionBarListener(new PositionBarListener() {
            @Override
            public void onPost(ConnStatus connStatus, PositionBarState positionBarState) {
                // The callback arguments are ignored; showState rereads everything from the
                // activity's mPositionBar, so the page shows the component's state as it is when
                // this runs.
                showState();
            }

            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            @Override
            public void onGetParam(ServiceResult result, ConfigParameter configParameter, int value) {
                if (result == ServiceResult.SUCCESS && configParameter == ConfigParameter.SERVICE_PARAM_POST_RATE_POSBAR) {
                    // Only this page's rate is written, as decimal text; reads of other parameters
                    // and failed reads leave the field as it was.
                    editPostRate.setText(String.valueOf(value));
                }
            }

            @Override
            public void onSetParam(ServiceResult configResult, ConfigParameter configParameter, ConfigFailReason failReason) {
                showSetResult(configResult, configParameter);
            }
        });
    }

    /**
     * Shows the position bar's state; the switch and fault sets are shown as bits, switch or
     * motor 1 rightmost.
     */
    private void showState() {
        showLink(txtConnStatus, mContainerActivity.mPositionBar.getConnectionState());
        // position_bar_state is indexed by the enum's ordinal, so its entries must keep the same
        // order and count as PositionBarState.
        txtStatus.setText(mContainerActivity.getResources().getStringArray(R.array.position_bar_state)[mContainerActivity.mPositionBar.getPositionBarState().ordinal()]);
        // Only the fault state is marked bad; every other state is marked good.
        mark(txtStatus, mContainerActivity.mPositionBar.getPositionBarState() != PositionBarState.POSITION_BAR_STATUS_FAULT);
        txtTilt.setText(String.valueOf(mContainerActivity.mPositionBar.getTilt()));
        mark(txtTilt, mContainerActivity.mTiltAvailable);
        txtVibration.setText(String.valueOf(mContainerActivity.mPositionBar.getVibration()));
        mark(txtVibration, mContainerActivity.mVibrationAvailable);
        // Switch states get no mark; the switch fault set below is marked good only when the whole
        // byte is zero.
        txtSwitchState.setText(bits(mContainerActivity.mPositionBar.getBarLimitSwitchStateSet(), 8));
        txtSwitchFault.setText(bits(mContainerActivity.mPositionBar.getBarLimitSwitchFaultStateSet(), 8));
        mark(txtSwitchFault, mContainerActivity.mPositionBar.getBarLimitSwitchFaultStateSet() == 0);
        // Only four motor bits are shown, so bits 4 to 7 of the set are not displayed, while the
        // mark below still tests the whole byte against zero.
        txtMotorFault.setText(bits(mContainerActivity.mPositionBar.getMotorFaultStateSet(), 4));
        mark(txtMotorFault, mContainerActivity.mPositionBar.getMotorFaultStateSet() == 0);
    }

    /**
     * Example: bits((byte) 5, 8) gives "00000101".
     */
    private static String bits(byte set, int count) {
        // The mask stops sign extension, and the extra bit at position count forces at least
        // count+1 digits so leading zeros survive; for (byte) 0x93 and count 4, 0x93 | 0x10 is
        // still 0x93, binary 10010011, and the last four digits give 0011.
        String binary = Integer.toBinaryString((set & 0xFF) | (1 << count));
        return binary.substring(binary.length() - count);
    }
}
