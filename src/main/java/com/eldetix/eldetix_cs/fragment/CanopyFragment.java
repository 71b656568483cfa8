/*
 * Android screen that shows the live state of a canopy and its temperature-humidity sensor, and
 * lets the user drive the canopy and edit three of its config parameters. All device access goes
 * through the hosting MainActivity, whose canopy object, control center, connection flags and
 * availability flags are read here. initView first paints the views from that state and binds one
 * shared click handler. onActivityCreated then registers callbacks that repaint the same views on
 * each status post and fill the edit fields when parameter reads return. Each resume starts a
 * background read of the three parameters. Every command, read and write is skipped while either
 * the server or the device flag is false.
 */
package com.eldetix.eldetix_cs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.eldetix.eldetix_cs.Listener.CanopyListener;
import com.eldetix.eldetix_cs.MainActivity;
import com.eldetix.eldetix_cs.R;
import com.eldetix.eldetix_sdk.Component.Canopy.CanopyState;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.Hygrothermograph;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

public class CanopyFragment extends Fragment {
    /**
     * Hosting activity, cast in initView; every handler here reads the canopy, control center and
     * connection flags through it. It must be set before initListener or the onResume thread use
     * it, which the fragment lifecycle order onCreateView, onActivityCreated, onResume provides.
     */
    private MainActivity mContainerActivity;

    private TextView txtCanopyConnStatus;
    private TextView txtCanopyStatus;
    private TextView txtCanopyOpenStatus;
    private TextView txtCanopyCloseStatus;
    private TextView txtHygrothermographConnStatus;
    private TextView txtCanopyTem;
    private TextView txtCanopyHum;
    /**
     * Filled by onGetParam with values read from the device; the user's edits are parsed and
     * written back only when the matching set button is pressed.
     */
    private EditText editPostRate;
    private EditText editDelayTime;
    private EditText editZeroOffset;
    private Button btnSetPostRate;
    private Button btnSetDelayTime;
    private Button btnSetZeroOffset;
    private Button btnOpenCanopy;
    private Button btnCloseCanopy;
    private Button btnResetCanopy;
    private Button btnEmergencyCanopy;
    private Button btnTestCanopyStart;
    private Button btnTestCanopyStop;

    /**
     * Instantiates a new Canopy fragment.
     */
    public CanopyFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment with empty arguments.
     *
     * @param param1 Parameter 1 (unused).
     * @param param2 Parameter 2 (unused).
     * @return A new instance of fragment CanopyFragment.
     */
    public static CanopyFragment newInstance(String param1, String param2) {
        CanopyFragment fragment = new CanopyFragment();
        // An empty Bundle is attached so getArguments returns non-null; param1 and param2 are
        // never stored.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The fragment saves no state of its own; the edit fields are refilled from the device
        // reads started in onResume.
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_canopy, container, false);
        // initView must run here, before onActivityCreated, because it sets mContainerActivity and
        // the view fields that initListener's callbacks write to.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering only after the views exist means no callback can reach an unbound field; a
        // status post sent before this point is not shown until the next one arrives.
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the three canopy parameters off the UI thread, spaced 20 ms apart, in the order
        // post rate, delay time, zero offset. An interrupt during a sleep skips the remaining
        // requests. Each value arrives later through onGetParam. Asked on every resume (the pager
        // resumes only the current page), since a request made before connecting is dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestParam(ConfigParameter.SERVICE_PARAM_POST_RATE_CANOPY);
                    Thread.sleep(20);
                    requestParam(ConfigParameter.SERVICE_PARAM_CANOPY_DELAY_TIME);
                    Thread.sleep(20);
                    requestParam(ConfigParameter.SERVICE_PARAM_CANOPY_MOTOR_ZERO_OFFSET);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Binds the view fields, paints an initial snapshot from mCanopy when one exists, and attaches
     * one click handler to all nine buttons. With mCanopy null the views keep their layout text
     * until the first onPost.
     */
    private void initView(View view) {
        txtCanopyConnStatus = view.findViewById(R.id.txt_canopy_conn_status);
        txtCanopyStatus = view.findViewById(R.id.txt_canopy_status);
        txtCanopyOpenStatus = view.findViewById(R.id.txt_canopy_open_switch_status);
        txtCanopyCloseStatus = view.findViewById(R.id.txt_canopy_close_switch_status);
        txtHygrothermographConnStatus = view.findViewById(R.id.txt_thermohygrograph_1_conn_status);
        txtCanopyTem = view.findViewById(R.id.txt_canopy_tem);
        txtCanopyHum = view.findViewById(R.id.txt_canopy_hum);
        editPostRate = view.findViewById(R.id.edit_canopy_post_rate);
        editDelayTime = view.findViewById(R.id.edit_canopy_delay_time);
        editZeroOffset = view.findViewById(R.id.edit_canopy_zero_offset);
        btnSetPostRate = view.findViewById(R.id.btn_canopy_post_rate_set);
        btnSetDelayTime = view.findViewById(R.id.btn_canopy_delay_time_set);
        btnSetZeroOffset = view.findViewById(R.id.btn_canopy_zero_offset_set);
        btnOpenCanopy = view.findViewById(R.id.btn_canopy_open);
        btnCloseCanopy = view.findViewById(R.id.btn_canopy_close);
        btnResetCanopy = view.findViewById(R.id.btn_canopy_reset);
        btnEmergencyCanopy = view.findViewById(R.id.btn_canopy_emergency);
        btnTestCanopyStart = view.findViewById(R.id.btn_canopy_test_start);
        btnTestCanopyStop = view.findViewById(R.id.btn_canopy_test_stop);

        // getActivity is cast without a check, so this fragment can only be hosted by
        // MainActivity; any other host throws ClassCastException here.
        mContainerActivity = (MainActivity) getActivity();
        if (mContainerActivity.mCanopy != null) {
            // Each string array is indexed by enum ordinal, so its entries must follow the enum's
            // declaration order and cover every constant; a constant past the array's end throws
            // ArrayIndexOutOfBoundsException.
            txtCanopyConnStatus.setText(mContainerActivity.getResources().getStringArray(R.array.connection_state)[mContainerActivity.mCanopy.getConnectionState().ordinal()]);
            txtCanopyStatus.setText(mContainerActivity.getResources().getStringArray(R.array.canopy_state)[mContainerActivity.mCanopy.getCanopyState().ordinal()]);
            // The limit switch status is an int used directly as the index, so it must stay
            // between zero and the limiter_state array's length minus one.
            txtCanopyOpenStatus.setText(mContainerActivity.getResources().getStringArray(R.array.limiter_state)[mContainerActivity.mCanopy.getOpenedLimitSwitchStatus()]);
            txtCanopyCloseStatus.setText(mContainerActivity.getResources().getStringArray(R.array.limiter_state)[mContainerActivity.mCanopy.getClosedLimitSwitchStatus()]);

            Hygrothermograph hygrothermograph = mContainerActivity.mCanopy.getHygrothermograph();
            txtHygrothermographConnStatus.setText(mContainerActivity.getResources().getStringArray(R.array.connection_state)[hygrothermograph.getConnStatus().ordinal()]);
            // The reading is shown only strictly inside -40 to 100: 25.5 shows "25.5", while
            // exactly -40 or 100, or anything beyond, shows N/A. Humidity below gets no range
            // check and is always printed.
            txtCanopyTem.setText(hygrothermograph.getTemperature() > -40 && hygrothermograph.getTemperature() < 100 ? String.valueOf(hygrothermograph.getTemperature()) : "N/A");
            txtCanopyHum.setText(String.valueOf(hygrothermograph.getHumidity()));

            // The same marker rule repeats for each field: clearing the compound drawables removes
            // any marker, while setError with an empty message flags the view with the error icon
            // and no message text.
            if (mContainerActivity.mCanopy.getConnectionState() == ConnStatus.CONNECTED) {
                txtCanopyConnStatus.setCompoundDrawables(null, null, null, null);
            } else {
                txtCanopyConnStatus.setError("");
            }
            if (mContainerActivity.mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_FAULT) {
                txtCanopyStatus.setError("");
            } else {
                txtCanopyStatus.setCompoundDrawables(null, null, null, null);
            }
            if (hygrothermograph.getConnStatus() == ConnStatus.CONNECTED) {
                txtHygrothermographConnStatus.setCompoundDrawables(null, null, null, null);
            } else {
                txtHygrothermographConnStatus.setError("");
            }
            // The availability flags come from the activity, not from the sensor reading, so a
            // temperature inside the range can still be flagged.
            if (mContainerActivity.mCanopyTempAvailable) {
                txtCanopyTem.setCompoundDrawables(null, null, null, null);
            } else {
                txtCanopyTem.setError("");
            }
            if (mContainerActivity.mCanopyHumAvailable) {
                txtCanopyHum.setCompoundDrawables(null, null, null, null);
            } else {
                txtCanopyHum.setError("");
            }
        }

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All nine buttons are ignored silently, with no toast or field error, while
                // either connection flag is false.
                if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_canopy_post_rate_set:
                        // Empty input, and text that is not a decimal int, is rejected on the
                        // field itself.
                        if (TextUtils.isEmpty(editPostRate.getText().toString())) {
                            editPostRate.setError("No Empty!");
                            return;
                        }
                        try {
                            setParam(ConfigParameter.SERVICE_PARAM_POST_RATE_CANOPY, Integer.parseInt(editPostRate.getText().toString()));
                        } catch (NumberFormatException e) {
                            editPostRate.setError("Invalid number!");
                        }
                        break;
                    case R.id.btn_canopy_delay_time_set:
                        if (TextUtils.isEmpty(editDelayTime.getText().toString())) {
                            editDelayTime.setError("No Empty!");
                            return;
                        }
                        try {
                            // A value beyond int range, such as 3000000000, also throws
                            // NumberFormatException and gets the same field error.
                            setParam(ConfigParameter.SERVICE_PARAM_CANOPY_DELAY_TIME, Integer.parseInt(editDelayTime.getText().toString()));
                        } catch (NumberFormatException e) {
                            editDelayTime.setError("Invalid number!");
                        }
                        break;
                    case R.id.btn_canopy_zero_offset_set:
                        if (TextUtils.isEmpty(editZeroOffset.getText().toString())) {
                            editZeroOffset.setError("No Empty!");
                            return;
                        }
                        try {
                            setParam(ConfigParameter.SERVICE_PARAM_CANOPY_MOTOR_ZERO_OFFSET, Integer.parseInt(editZeroOffset.getText().toString()));
                        } catch (NumberFormatException e) {
                            editZeroOffset.setError("Invalid number!");
                        }
                        break;
                    // The four canopy commands below report back only through onOperationResult,
                    // which this screen leaves empty, so no outcome is shown for them.
                    case R.id.btn_canopy_open:
                        mContainerActivity.mCanopy.startOpening();
                        break;
                    case R.id.btn_canopy_close:
                        mContainerActivity.mCanopy.startClosing();
                        break;
                    case R.id.btn_canopy_reset:
                        mContainerActivity.mCanopy.resetState();
                        break;
                    case R.id.btn_canopy_emergency:
                        mContainerActivity.mCanopy.emergencyStop();
                        break;
                    // Test start and stop go to the activity rather than to mCanopy directly.
                    case R.id.btn_canopy_test_start:
                        mContainerActivity.startCanopyTest();
                        break;
                    case R.id.btn_canopy_test_stop:
                        mContainerActivity.stopCanopyTest();
                        break;
                }
            }
        };

        // One handler serves every button and tells them apart by view id in the switch above.
        btnSetPostRate.setOnClickListener(clickListener);
        btnSetDelayTime.setOnClickListener(clickListener);
        btnSetZeroOffset.setOnClickListener(clickListener);
        btnOpenCanopy.setOnClickListener(clickListener);
        btnCloseCanopy.setOnClickListener(clickListener);
        btnResetCanopy.setOnClickListener(clickListener);
        btnEmergencyCanopy.setOnClickListener(clickListener);
        btnTestCanopyStart.setOnClickListener(clickListener);
        btnTestCanopyStop.setOnClickListener(clickListener);
    }

    private void initListener() {
        // Each callback writes straight into the views bound in initView.
        mContainerActivity.setCanopyListener(new CanopyListener() {
            @Override
            public void onPost(ConnStatus connStatus, CanopyState state) {
                // Text comes from the passed connStatus and state, while each marker is chosen
                // from the values read back from mCanopy at this moment; the sensor values come
                // from mCanopy's hygrothermograph.
                Hygrothermograph hygrothermograph = mContainerActivity.mCanopy.getHygrothermograph();
                txtCanopyConnStatus.setText(mContainerActivity.getResources().getStringArray(R.array.connection_state)[connStatus.ordinal()]);
                if (mContainerActivity.mCanopy.getConnectionState() == ConnStatus.CONNECTED) {
                    txtCanopyConnStatus.setCompoundDrawables(null, null, null, null);
                } else {
                    txtCanopyConnStatus.setError("");
                }
                txtCanopyStatus.setText(mContainerActivity.getResources().getStringArray(R.array.canopy_state)[state.ordinal()]);
                if (mContainerActivity.mCanopy.getCanopyState() == CanopyState.CANOPY_STATUS_FAULT) {
                    txtCanopyStatus.setError("");
                } else {
                    txtCanopyStatus.setCompoundDrawables(null, null, null, null);
                }
                txtCanopyOpenStatus.setText(mContainerActivity.getResources().getStringArray(R.array.limiter_state)[mContainerActivity.mCanopy.getOpenedLimitSwitchStatus()]);
                txtCanopyCloseStatus.setText(mContainerActivity.getResources().getStringArray(R.array.limiter_state)[mContainerActivity.mCanopy.getClosedLimitSwitchStatus()]);
                txtHygrothermographConnStatus.setText(mContainerActivity.getResources().getStringArray(R.array.connection_state)[hygrothermograph.getConnStatus().ordinal()]);
                if (mContainerActivity.mCanopy.getHygrothermograph().getConnStatus() == ConnStatus.CONNECTED) {
                    txtHygrothermographConnStatus.setCompoundDrawables(null, null, null, null);
                } else {
                    txtHygrothermographConnStatus.setError("");
                }
                float temperature = hygrothermograph.getTemperature();
                // Same strict -40 to 100 window as initView: 99.9 is shown, 100.0 shows N/A.
                txtCanopyTem.setText(temperature > -40 && temperature < 100 ? String.valueOf(temperature) : "N/A");
                if (mContainerActivity.mCanopyTempAvailable) {
                    txtCanopyTem.setCompoundDrawables(null, null, null, null);
                } else {
                    txtCanopyTem.setError("");
                }
                txtCanopyHum.setText(String.valueOf(hygrothermograph.getHumidity()));
                if (mContainerActivity.mCanopyHumAvailable) {
                    txtCanopyHum.setCompoundDrawables(null, null, null, null);
                } else {
                    txtCanopyHum.setError("");
                }
            }

            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            @Override
            public void onGetParam(ServiceResult result, ConfigParameter configParameter, int value) {
                // A failed read leaves the field as it was, and a parameter other than these three
                // falls through the switch untouched. Matching is by enum value, so replies may
                // arrive in any order, not the order they were requested.
                if (result == ServiceResult.SUCCESS) {
                    switch (configParameter) {
                        case SERVICE_PARAM_POST_RATE_CANOPY:
                            editPostRate.setText(String.valueOf(value));
                            break;
                        case SERVICE_PARAM_CANOPY_MOTOR_ZERO_OFFSET:
                            editZeroOffset.setText(String.valueOf(value));
                            break;
                        case SERVICE_PARAM_CANOPY_DELAY_TIME:
                            editDelayTime.setText(String.valueOf(value));
                            break;
                    }
                }
            }

            /**
             * Set config parameter result
             *
             * @param configResult operation result
             * @param configParameter  which parameter
             * @param failReason reason for set failed
             */
            @Override
            public void onSetParam(ServiceResult configResult, ConfigParameter configParameter, ConfigFailReason failReason) {
                // The message joins each enum's toString, for example "Set
                // SERVICE_PARAM_CANOPY_DELAY_TIME SUCCESS" when toString is the constant name;
                // failReason is not shown.
                Toast.makeText(mContainerActivity, "Set " + configParameter.toString() + " "
                        + configResult.toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs on the background thread from onResume, so the flags are read off the UI thread. The
     * value is not returned here; it comes back later through onGetParam.
     */
    private void requestParam(ConfigParameter parameter) {
        if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
            return;
        }
        mContainerActivity.mControlCenter.getConfigParameter(parameter);
    }

    /**
     * Rechecks both connection flags after the click handler's own check. A write blocked here
     * shows nothing, and no onSetParam toast follows.
     */
    private void setParam(ConfigParameter parameter, int value) {
        if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
            return;
        }
        mContainerActivity.mControlCenter.setConfigParameter(parameter, value);
    }
}
