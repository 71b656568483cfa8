/*
 * Shows the control center page: server and device links, reconnect count, device name and config
 * version, the one-click nest commands, and the check list that selects the system test steps.
 * Unlike the device pages, it inflates its own layout and registers its listener inside
 * onCreateView, and initView must run first because it sets mContainerActivity. initView also
 * rebuilds the activity's mCheckItems from the check_items array and keeps each CheckItem in step
 * with its box. The config version is requested on resume and after every device connection
 * change, and it arrives in onGetConfigVersionInfo.
 */
package com.eldetix.eldetix_cs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.eldetix.eldetix_cs.CheckItem;
import com.eldetix.eldetix_cs.Listener.ControlCenterListener;
import com.eldetix.eldetix_cs.MainActivity;
import com.eldetix.eldetix_cs.R;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 中控页：服务器与设备的连接、配置版本、一键操作、系统测试步骤的选择与启停
 */
public class ControlCenterFragment extends Fragment {
    /**
     * Set in initView from getActivity(); initListener and every click and callback use it.
     */
    private MainActivity mContainerActivity;

    private TextView txtServerConnStatus;
    private TextView txtReconnectTimes;
    private TextView txtDeviceConnStatus;
    private TextView txtDeviceName;
    private TextView txtConfigVersion;
    /**
     * The boxes are in the same order as mContainerActivity.mCheckItems, index for index, so the
     * select-all handler can reach the others.
     */
    private CheckBox[] mCheckBoxes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control_center, container, false);
        initView(view);
        // MainActivity calls this listener without a null check, so it is registered while the
        // view is built, before any connection.
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the config version each time the page is shown.
        requestConfigVersion();
    }

    private void initView(View view) {
        txtServerConnStatus = view.findViewById(R.id.txt_server_conn_status);
        txtReconnectTimes = view.findViewById(R.id.txt_reconnect_times);
        txtDeviceConnStatus = view.findViewById(R.id.txt_device_conn_status);
        txtDeviceName = view.findViewById(R.id.txt_device_name);
        txtConfigVersion = view.findViewById(R.id.txt_config_version);
        LinearLayout layoutCheckItems = view.findViewById(R.id.layout_check_items);

        mContainerActivity = (MainActivity) getActivity();
        // The activity keeps only booleans, so the initial text is either CONNECTED or
        // DISCONNECTED; onServerConnectionChanged and onDeviceConnectionChanged pass the full
        // ConnStatus later.
        PageFragment.showLink(txtServerConnStatus, mContainerActivity.isServerConnected ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
        PageFragment.showLink(txtDeviceConnStatus, mContainerActivity.isDeviceConnected ? ConnStatus.CONNECTED : ConnStatus.DISCONNECTED);
        txtReconnectTimes.setText(String.valueOf(mContainerActivity.reconnectionTimes));
        // The device name stays blank until mDNEST exists or a device connection change reports a
        // name.
        if (mContainerActivity.mDNEST != null)
            txtDeviceName.setText(mContainerActivity.mDNEST.getDeviceName());

        // One entry per step from STEP_SERVER_CONN to STEP_GPS_CONN, then the flight-preparation
        // and charging shortcuts, then select-all. The shortcuts move the whole nest and take
        // minutes, so they start unchecked, like select-all.
        final String[] names = getResources().getStringArray(R.array.check_items);
        // Both arrays are rebuilt whenever the view is created, so the activity's earlier
        // selections are replaced by these defaults.
        mContainerActivity.mCheckItems = new CheckItem[names.length];
        mCheckBoxes = new CheckBox[names.length];
        for (int i = 0; i < names.length; i++) {
            final int index = i;
            // Enabled for all but the last three entries; with ten names, for example, indices 0
            // to 6 start checked and indices 7, 8 and 9 start unchecked.
            mContainerActivity.mCheckItems[i] = new CheckItem(names[i], i < names.length - 3);
            mCheckBoxes[i] = new CheckBox(mContainerActivity);
            mCheckBoxes[i].setText(names[i]);
            mCheckBoxes[i].setChecked(mContainerActivity.mCheckItems[i].isCheckEnable());
            mCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each change, whether by hand or from select-all, is copied to the matching
                    // CheckItem.
                    mContainerActivity.mCheckItems[index].setCheckEnable(isChecked);
                    // 全选：勾选时选中全部，取消时清除全部
                    if (index == names.length - 1) {
                        // Setting each earlier box fires that box's own listener, which updates
                        // its CheckItem; clearing select-all also clears the shortcut entries.
                        for (int j = 0; j < index; j++)
                            mCheckBoxes[j].setChecked(isChecked);
                    }
                }
            });
            layoutCheckItems.addView(mCheckBoxes[i]);
        }

        // These buttons skip PageFragment's guard and check the links themselves, which lets the
        // stop button bypass the check.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stopping the system test is always allowed; everything else needs both links.
                if (view.getId() == R.id.btn_system_test_stop) {
                    mContainerActivity.stopSystemTest();
                    return;
                }
                if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.btn_system_reset:
                        mContainerActivity.mControlCenter.resetSystem();
                        break;
                    case R.id.btn_flight_preparation:
                        mContainerActivity.mControlCenter.OneClickFlightPreparation();
                        break;
                    case R.id.btn_flight_preparation_stop:
                        mContainerActivity.mControlCenter.OneClickFlightPreparationStop();
                        break;
                    case R.id.btn_charging:
                        mContainerActivity.mControlCenter.OneClickCharging();
                        break;
                    case R.id.btn_charging_stop:
                        mContainerActivity.mControlCenter.OneClickChargingStop();
                        break;
                    case R.id.btn_charging_enforcedly:
                        mContainerActivity.mControlCenter.OneClickChargingEnforcedly();
                        break;
                    case R.id.btn_system_test_start:
                        mContainerActivity.startSystemTest();
                        break;
                }
            }
        };

        // A button missing from this array gets no listener and does nothing.
        int[] buttonIds = {R.id.btn_system_reset, R.id.btn_flight_preparation,
                R.id.btn_flight_preparation_stop, R.id.btn_charging, R.id.btn_charging_stop,
                R.id.btn_charging_enforcedly, R.id.btn_system_test_start, R.id.btn_system_test_stop};
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
    }

    private void initListener() {
        // Registered once per view creation; the callbacks write into the views found in initView.
        mContainerActivity.setControlCenterListener(new ControlCenterListener() {
            @Override
            public void onServerConnectionChanged(ConnStatus connStatus, int retryTimes) {
                PageFragment.showLink(txtServerConnStatus, connStatus);
                txtReconnectTimes.setText(String.valueOf(retryTimes));
            }

            @Override
            public void onDeviceConnectionChanged(ConnStatus connStatus, String deviceName) {
                PageFragment.showLink(txtDeviceConnStatus, connStatus);
                txtDeviceName.setText(deviceName);
                requestConfigVersion();
            }

            @Override
            public void onGetConfigVersionInfo(int majorVersionNo, int minorVersionNo) {
                txtConfigVersion.setText(majorVersionNo + "." + minorVersionNo);
            }

            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {
                Toast.makeText(mContainerActivity, code.toString() + " " + result.toString(), Toast.LENGTH_LONG).show();
            }

            // Parameter callbacks are not used on this page.
            @Override
            public void onSetParam(ServiceResult configResult, ConfigParameter configParameter, ConfigFailReason failReason) {

            }

            @Override
            public void onGetParam(ServiceResult result, ConfigParameter configParameter, int value) {

            }
        });
    }

    /**
     * Does nothing when either connection is down.
     */
    private void requestConfigVersion() {
        if (!mContainerActivity.isServerConnected || !mContainerActivity.isDeviceConnected) {
            return;
        }
        mContainerActivity.mControlCenter.getConfigVersionInfo();
    }
}
