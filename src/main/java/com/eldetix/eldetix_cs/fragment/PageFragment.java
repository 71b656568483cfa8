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

import com.eldetix.eldetix_cs.MainActivity;
import com.eldetix.eldetix_cs.R;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 设备页面的公共部分：布局、宿主 activity、参数的读取与设置、状态标记
 */
public abstract class PageFragment extends Fragment {
    /** 宿主 activity，initView 之前取得 */
    protected MainActivity mContainerActivity;

    /**
     * The layout is inflated by Fragment's own onCreateView.
     */
    protected PageFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContainerActivity = (MainActivity) getActivity();
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
    }

    protected abstract void initView(View view);

    protected abstract void initListener();

    /**
     * Both the server and the device are connected.
     */
    protected boolean isLinked() {
        return mContainerActivity.isServerConnected && mContainerActivity.isDeviceConnected;
    }

    /**
     * Every button is ignored unless both the server and the device are connected.
     */
    protected void setButtonListener(View view, final View.OnClickListener listener, int... buttonIds) {
        View.OnClickListener guarded = new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                if (isLinked()) {
                    listener.onClick(button);
                }
            }
        };
        for (int id : buttonIds) {
            view.findViewById(id).setOnClickListener(guarded);
        }
    }

    /**
     * Asks for the parameters off the UI thread, 20 ms apart, in the given order. An interrupt
     * during a sleep skips the remaining requests.
     */
    protected void requestParams(final ConfigParameter... parameters) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < parameters.length; i++) {
                        if (i > 0) {
                            Thread.sleep(20);
                        }
                        requestParam(parameters[i]);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Does nothing when either connection is down.
     */
    protected void requestParam(ConfigParameter parameter) {
        if (!isLinked()) {
            return;
        }
        mContainerActivity.mControlCenter.getConfigParameter(parameter);
    }

    /**
     * Rejects an empty field, and text that is not a decimal int, on the field itself.
     */
    protected void setParam(ConfigParameter parameter, EditText edit) {
        if (TextUtils.isEmpty(edit.getText().toString())) {
            edit.setError("No Empty!");
            return;
        }
        try {
            mContainerActivity.mControlCenter.setConfigParameter(parameter, Integer.parseInt(edit.getText().toString()));
        } catch (NumberFormatException e) {
            edit.setError("Invalid number!");
        }
    }

    /**
     * Every set result, success or failure, is shown as a toast.
     */
    protected void showSetResult(ServiceResult configResult, ConfigParameter configParameter) {
        Toast.makeText(mContainerActivity, "Set " + configParameter.toString() + " "
                + configResult.toString(), Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the link state; a link that is down is marked with the error indicator.
     */
    protected static void showLink(TextView view, ConnStatus connStatus) {
        view.setText(view.getResources().getStringArray(R.array.connection_state)[connStatus.ordinal()]);
        mark(view, connStatus == ConnStatus.CONNECTED);
    }

    /**
     * An empty error marks the view; a good value clears the compound drawables instead.
     */
    protected static void mark(TextView view, boolean ok) {
        if (ok) {
            view.setCompoundDrawables(null, null, null, null);
        } else {
            view.setError("");
        }
    }
}
