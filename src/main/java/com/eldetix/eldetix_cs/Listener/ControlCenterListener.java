package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

public interface ControlCenterListener extends ComponentListener {
    /**
     * Server changes come with a retry count; device changes carry the device name.
     */
    public void onServerConnectionChanged(
            ConnStatus connStatus,
            int retryTimes);
    public void onDeviceConnectionChanged(
            ConnStatus connStatus,
            String deviceName);
    public void onGetConfigVersionInfo(
            int majorVersionNo,
            int minorVersionNo);
}
