/*
 * Records a relay controller's connection status and the state of its Android and NVIDIA power
 * lines as PowerState values. Both lines start at POWER_OFF rather than POWER_UNKNOWN, so they
 * read as off until the first report.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 电源控制器（RS485 IO 继电器）
 */
public class PowerSupplyController {
    /** 连接状态 */
    private ConnStatus mConnStatus = ConnStatus.DISCONNECTED;

    /** Android电源继电器状态 */
    private PowerState mAndroidPowerState = PowerState.POWER_OFF;

    /** NVIDIA电源继电器状态 */
    private PowerState mNVIDIAPowerState = PowerState.POWER_OFF;

    public ConnStatus getConnStatus() {
        return mConnStatus;
    }

    public void setConnStatus(ConnStatus connStatus) {
        mConnStatus = connStatus;
    }

    public PowerState getAndroidPowerState() {
        return mAndroidPowerState;
    }

    /**
     * Any PowerState is accepted, including POWER_UNKNOWN; nothing is checked.
     */
    public void setAndroidPowerState(PowerState androidPowerState) {
        mAndroidPowerState = androidPowerState;
    }

    public PowerState getNVIDIAPowerState() {
        return mNVIDIAPowerState;
    }

    public void setNVIDIAPowerState(PowerState nvidiaPowerState) {
        mNVIDIAPowerState = nvidiaPowerState;
    }
}
