/*
 * Holds the last reported air conditioner readings and sends its six working-mode commands. Each
 * mode method asks HSSDKManager's MqttManager to send one ServiceCode with SERVICE_OP_EXECUTE and
 * returns at once; replies are handed to onOperateReply. Setters only store values. onPost then
 * gives the connection state and working mode to the single registered callback on the UI thread.
 * Temperatures, sensor values, fan PWMs and relay bits are read only through the getters. With no
 * callback set, both posts and replies are dropped.
 */
package com.eldetix.eldetix_sdk.Component.AirConditioner;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Manager.ThreadManager;

/**
 * 空调（制冷系统）SDK对象
 */
public class AirConditioner extends BaseComponent {

    /** 连接状态 */
    private ConnStatus mConnectionState = ConnStatus.DISCONNECTED;

    /** 工作模式 */
    private AirConditionerWorkingMode mAirConditionerWorkingMode = AirConditionerWorkingMode.AC_WORKING_MODE_UNKNOWN;

    /** 舱内温度，单位℃ */
    private float mCabinTemperature;

    /** 出风口温度，单位℃ */
    private float mVentTemperature;

    /** 水浸值 */
    private int mWaterloggingValue;

    /** 烟雾值 */
    private int mSmokeValue;

    /** 风扇1~3 PWM */
    private int mFan1SpeedPWM;
    private int mFan2SpeedPWM;
    private int mFan3SpeedPWM;

    /** 继电器状态，继电器4~7对应第4~7位 */
    private byte mReplysStatus;

    /** 对外提供状态回调接口 */
    private AirConditionerStateCallback mAirConditionerStateCallback = null;

    /** 待机 */
    public void setIdleMode() {
        // Nothing is checked or returned here; whether the mode took effect is known only from the
        // reply passed to onOperateReply.
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.AIR_CONDITION_MODE_IDLE.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /** 强制制冷 */
    public void setStrongColdMode() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.AIR_CONDITION_MODE_STRONGCOLD.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /** 自动制冷 */
    public void setAutoColdMode() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.AIR_CONDITION_MODE_AUTOCOLD.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /** 强制制热 */
    public void setStrongHeatMode() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.AIR_CONDITION_MODE_STRONGHEAT.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /** 自动制热 */
    public void setAutoHeatMode() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.AIR_CONDITION_MODE_AUTOHEAT.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /** 通风 */
    public void setVentilateMode() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.AIR_CONDITION_MODE_VENTILATE.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Override
    public void onPost() {
        // The fields are read inside the Runnable, so the callback sees the values at the moment
        // it runs on the UI thread, not when onPost was called; a setter call in between shows up
        // in that update.
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                // The callback field is also read at run time, so a callback cleared with
                // setStateCallback(null) before the Runnable runs receives nothing.
                if (null != mAirConditionerStateCallback) {
                    mAirConditionerStateCallback.onUpdate(mConnectionState, mAirConditionerWorkingMode);
                }
            }
        });
    }

    /**
     * 空调工作模式指令的回复
     */
    @Override
    public void onOperateReply(final ServiceCode serviceCode, final ServiceResult result) {
        // serviceCode and result are final so the anonymous Runnable can capture them; they are
        // passed on unchanged.
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != mAirConditionerStateCallback) {
                    mAirConditionerStateCallback.onOperateResult(serviceCode, result);
                }
            }
        });
    }

    /**
     * Only one callback is held; a new one replaces the old, and null stops both posts and
     * replies.
     */
    public void setStateCallback(AirConditionerStateCallback stateCallback) {
        mAirConditionerStateCallback = stateCallback;
    }

    public ConnStatus getConnectionState() {
        return mConnectionState;
    }

    /**
     * Setters notify no one; the callback learns of the change only when onPost next runs.
     */
    public void setConnectionState(ConnStatus connectionState) {
        mConnectionState = connectionState;
    }

    public AirConditionerWorkingMode getAirConditionerWorkingMode() {
        return mAirConditionerWorkingMode;
    }

    public void setAirConditionerWorkingMode(AirConditionerWorkingMode workingMode) {
        mAirConditionerWorkingMode = workingMode;
    }

    public float getCabinTemperature() {
        return mCabinTemperature;
    }

    public void setCabinTemperature(float cabinTemperature) {
        mCabinTemperature = cabinTemperature;
    }

    public float getVentTemperature() {
        return mVentTemperature;
    }

    public void setVentTemperature(float ventTemperature) {
        mVentTemperature = ventTemperature;
    }

    public int getWaterloggingValue() {
        return mWaterloggingValue;
    }

    public void setWaterloggingValue(int waterloggingValue) {
        mWaterloggingValue = waterloggingValue;
    }

    public int getSmokeValue() {
        return mSmokeValue;
    }

    public void setSmokeValue(int smokeValue) {
        mSmokeValue = smokeValue;
    }

    public int getFan1SpeedPWM() {
        return mFan1SpeedPWM;
    }

    public void setFan1SpeedPWM(int fan1SpeedPWM) {
        mFan1SpeedPWM = fan1SpeedPWM;
    }

    public int getFan2SpeedPWM() {
        return mFan2SpeedPWM;
    }

    public void setFan2SpeedPWM(int fan2SpeedPWM) {
        mFan2SpeedPWM = fan2SpeedPWM;
    }

    public int getFan3SpeedPWM() {
        return mFan3SpeedPWM;
    }

    public void setFan3SpeedPWM(int fan3SpeedPWM) {
        mFan3SpeedPWM = fan3SpeedPWM;
    }

    public byte getReplysStatus() {
        return mReplysStatus;
    }

    /**
     * For example 0x30 has bits 4 and 5 set, the bits for relays 4 and 5.
     */
    public void setReplysStatus(byte replysStatus) {
        mReplysStatus = replysStatus;
    }
}
