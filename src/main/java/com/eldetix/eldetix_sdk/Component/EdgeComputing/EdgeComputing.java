/*
 * Holds the last known state of an edge computing unit and sends power commands for it. Each
 * power-switch method builds one control request from a ServiceCode value and
 * MqttManager.SERVICE_OP_EXECUTE, hands it to the MqttManager obtained from HSSDKManager, and
 * leaves the local fields untouched. The stored power states, cloud link status and alarm values
 * change only through their setters. The sub-device objects are created once with the component,
 * and their getters return those same instances. onPost and onOperateReply forward state and
 * command results to the registered EdgeStateCallback through ThreadManager.runInUIThread.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Manager.ThreadManager;

/***
 * 边缘计算组件
 */
public class EdgeComputing extends BaseComponent
{
    /**
     * Both power states start as POWER_OFF, so onPost reports POWER_OFF for a unit whose setters
     * have never been called.
     */
    private PowerState mAndroidPowerState = PowerState.POWER_OFF;
    private PowerState mNVIDIAPowerState = PowerState.POWER_OFF;
    /**
     * The sub-device objects are created here once and have no setters, so every getter call
     * returns the same instance for the life of the component.
     */
    private GPSLocator mGPSLocator = new GPSLocator();
    private Hygrothermograph mHygrothermograph = new Hygrothermograph();
    private SolarPanel mSolarPanel = new SolarPanel();
    private ConnStatus mAliCloudConnStatus = ConnStatus.DISCONNECTED;
    private PowerSupplyController mPowerSupplyController = new PowerSupplyController();
    private MeteorologicalStation mMeteorologicalStation = new MeteorologicalStation();
    private FirmwareUpdater mFirmwareUpdater = new FirmwareUpdater();
    /**
     * Both alarm values hold -1 until setCSAlarmCode or setCSAlarmParam stores a value; nothing in
     * this class checks or interprets them.
     */
    private int CSAlarmCode = -1;
    private int CSAlarmParam = -1;

    /**
     * Only one listener is kept: a later setStateCallback replaces the earlier one, and passing
     * null stops notifications because both notify paths check for null.
     */
    private EdgeStateCallback mEdgeStateCallback = null;
    public void setStateCallback(EdgeStateCallback callback) {
        mEdgeStateCallback = callback;
    }

    /**
     * The Runnable reads the two power fields when it runs, not when onPost is called, so a setter
     * called in between is reflected in what the callback receives. Only the two power states are
     * passed; all other state must be read through the getters.
     */
    public void onPost() {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The check sits inside the Runnable, so a callback cleared after the post is
                // skipped instead of being called on null.
                if (mEdgeStateCallback != null)
                    mEdgeStateCallback.onUpdate(mAndroidPowerState, mNVIDIAPowerState);
            }
        });
    }

    /**
     * serviceCode and result are final so the anonymous Runnable can capture them; they reach the
     * callback unchanged.
     */
    public void onOperateReply(final ServiceCode serviceCode, final ServiceResult result) {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mEdgeStateCallback != null)
                    mEdgeStateCallback.onOperateResult(serviceCode, result);
            }
        });
    }

    /**
     * Sends the RC_TURN_ON code with the execute operation and changes no local state.
     */
    @Deprecated
    public void RCTurnOn()
    {
        // 开启遥控电源
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.RC_TURN_ON.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void RCTurnOff()
    {
        // 关闭遥控电源
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.RC_TURN_OFF.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 开启Android电源
     */
    public void androidTurnOn()
    {
        // No local state changes here; mAndroidPowerState moves only when setAndroidPowerState is
        // called.
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.ANDROID_POWER_ON.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 关闭Android电源
     */
    public void androidTurnOff()
    {
        // 关闭Android电源
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.ANDROID_POWER_OFF.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 开启NVIDIA电源
     */
    public void NVIDIATurnOn()
    {
        // 开启NVIDIA电源
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.NVIDIA_POWER_ON.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 关闭NVIDIA电源
     */
    public void NVIDIATurnOff()
    {
        // 关闭NVIDIA电源
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.NVIDIA_POWER_OFF.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 获取Android电源状态
     * @return Android电源状态
     */
    public PowerState getAndroidPowerStatus()
    {
        return mAndroidPowerState;
    }
    /**
     * Stores the value with no check; a null passed here is handed as is to the callback by the
     * next onPost.
     */
    public void setAndroidPowerState(PowerState androidPowerState)
    {
        this.mAndroidPowerState = androidPowerState;
    }

    /**
     * 获取NVIDIA电源状态
     * @return NVIDIA电源状态
     */
    public PowerState getNVIDIAPowerStatus()
    {
        return mNVIDIAPowerState;
    }
    public void setNVIDIAPowerState(PowerState nvidiaPowerState)
    {
        this.mNVIDIAPowerState = nvidiaPowerState;
    }

    public GPSLocator getGPSLocator()
    {
        return mGPSLocator;
    }

    public Hygrothermograph getHygrothermograph()
    {
        return mHygrothermograph;
    }

    public SolarPanel getSolarPanel()
    {
        return mSolarPanel;
    }

    public ConnStatus getAliCloudConnStatus()
    {
        return mAliCloudConnStatus;
    }
    /**
     * Plain store; the link status stays DISCONNECTED until this is called.
     */
    public void setAliCloudConnStatus(ConnStatus aliCloudConnStatus)
    {
        this.mAliCloudConnStatus = aliCloudConnStatus;
    }

    public PowerSupplyController getPowerSupplyController()
    {
        return mPowerSupplyController;
    }

    public MeteorologicalStation getMeteorologicalStation() {
        return mMeteorologicalStation;
    }

    public FirmwareUpdater getFirmwareUpdater() {
        return mFirmwareUpdater;
    }

    public int getCSAlarmCode() {
        return CSAlarmCode;
    }
    public void setCSAlarmCode(int alarmCode) {
        CSAlarmCode = alarmCode;
    }

    public int getCSAlarmParam() {
        return CSAlarmParam;
    }
    public void setCSAlarmParam(int alarmParam) {
        CSAlarmParam = alarmParam;
    }
}
