/*
 * Lets the user type a firmware file name for a T100 or a K100 device and start that device's
 * update from the host MainActivity. The names come in through the fragment arguments set by
 * newInstance, are copied into fields in onCreate, and are placed into two edit boxes when
 * initView builds the view. A single click listener checks the matching edit box, then, only while
 * the activity reports both server and device connected, sends the name to the activity's firmware
 * updater and shows a toast.
 */
package com.eldetix.eldetix_cs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.eldetix.eldetix_cs.MainActivity;
import com.eldetix.eldetix_cs.R;

/**
 * 该Fragment负责启动设备固件的更新操作。<br>
 * 可用于更新对象：K100 CAN、T100
 * <br><b>使用说明：</b><br>
 * (1)、在界面中输入需要升级的设备类型（即“K100”或“T100”两者之一）对应的固件文件名称<br>
 * (2)、点击对应的设备类型后面的启动更新按钮来启动对应设备的更新<br>
 * A simple {@link Fragment} subclass.
 * Use the {@link FirmwareFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FirmwareFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores the two file names and onCreate reads them back.
     */
    private static final String ARG_T100_FIRMWARE_NAME = "T100Firmware";
    private static final String ARG_K100_FIRMWARE_NAME = "K100Firmware";

    /**
     * Copied from the arguments in onCreate; used only to fill the edit boxes, since clicks read
     * the current box text instead.
     */
    private String valueT100FirmwareName;
    private String valueK100FirmwareName;

    private EditText editT100FirmwareName;
    private EditText editK100FirmwareName;
    private Button btnStartT100Update;
    private Button btnStartK100Update;

    /**
     * Host activity, assigned at the end of initView; the click listener reads its connection
     * flags and its updater.
     */
    private MainActivity mContainerActivity;

    public FirmwareFragment() {
    }

    public static FirmwareFragment newInstance(String valueT100FirmwareName, String valueK100FirmwareName) {
        FirmwareFragment fragment = new FirmwareFragment();
        Bundle args = new Bundle();
        args.putString(ARG_T100_FIRMWARE_NAME, valueT100FirmwareName);
        args.putString(ARG_K100_FIRMWARE_NAME, valueK100FirmwareName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // When isStateSaved() is false, the arguments are replaced by an empty bundle, so a later
        // onCreate reads null for both names.
        Bundle args = new Bundle();
        if (!isStateSaved()) {
            setArguments(args);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the no-arg constructor rather than
        // newInstance, leaving both names null.
        if (getArguments() != null) {
            valueT100FirmwareName = getArguments().getString(ARG_T100_FIRMWARE_NAME);
            valueK100FirmwareName = getArguments().getString(ARG_K100_FIRMWARE_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_firmware, container, false);

        initView(view);

        return view;
    }

    private void initView(View view) {
        editT100FirmwareName = view.findViewById(R.id.edit_file_name_t100);
        editK100FirmwareName = view.findViewById(R.id.edit_file_name_k100);
        btnStartT100Update = view.findViewById(R.id.btn_t100_firmware_update);
        btnStartK100Update = view.findViewById(R.id.btn_k100_firmware_update);

        // A null name passed to setText leaves the box empty.
        if (getArguments() != null) {
            editT100FirmwareName.setText(valueT100FirmwareName);
            editK100FirmwareName.setText(valueK100FirmwareName);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both buttons; the clicked view's id chooses the device
                // branch.
                switch (v.getId()) {
                    case R.id.btn_t100_firmware_update:
                        // An empty box gets an error mark and the click ends here without
                        // contacting the updater.
                        if (TextUtils.isEmpty(editT100FirmwareName.getText().toString())) {
                            editT100FirmwareName.setError("No Empty!");
                            return;
                        }
                        // Unless both flags are true, the click does nothing further and shows no
                        // toast or error.
                        if (mContainerActivity.isServerConnected && mContainerActivity.isDeviceConnected) {
                            mContainerActivity.mEdgeComputing.getFirmwareUpdater().upgradeForT100("", editT100FirmwareName.getText().toString());
                            Toast.makeText(mContainerActivity, "T100固件更新开始", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.btn_k100_firmware_update:
                        if (TextUtils.isEmpty(editK100FirmwareName.getText().toString())) {
                            editK100FirmwareName.setError("No Empty!");
                            return;
                        }
                        if (mContainerActivity.isServerConnected && mContainerActivity.isDeviceConnected) {
                            mContainerActivity.mEdgeComputing.getFirmwareUpdater().upgradeForCAN("", editK100FirmwareName.getText().toString());
                            // Unlike the T100 branch, K100 also passes the same name to the
                            // activity's startFirmwareUpdate, after the updater call.
                            mContainerActivity.startFirmwareUpdate(2, editK100FirmwareName.getText().toString());
                            Toast.makeText(mContainerActivity, "K100固件更新开始", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };

        btnStartT100Update.setOnClickListener(listener);
        btnStartK100Update.setOnClickListener(listener);

        // Set after the listeners are attached, but a click can only arrive once initView has
        // returned, so the field is filled by then; the cast throws ClassCastException if the host
        // is not a MainActivity.
        mContainerActivity = (MainActivity) getActivity();
    }

}
