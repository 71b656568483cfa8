/*
 * Holds the remote controller's connection status, signal quality and battery percentage. A new
 * instance is disconnected, with zero signal and zero battery.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

public class RemoteController {
    /**
     * 遥控器连接状态(服务：DRONE_STATE)
     */
    private ConnStatus connectionStatus = ConnStatus.DISCONNECTED;

    /**
     * 遥控器信号质量 1-5：信号质量 0：无信号(服务：DRONE_STATE)
     */
    private byte signalQuality = 0;

    /**
     * Stored as a signed byte, which covers 0 to 100. The setter does not check the range.
     */
    private byte batteryPercentage = 0;

    public ConnStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public byte getSignalQuality() {
        return signalQuality;
    }

    public void setSignalQuality(byte signalQuality) {
        this.signalQuality = signalQuality;
    }

    public byte getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(byte batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }
}
