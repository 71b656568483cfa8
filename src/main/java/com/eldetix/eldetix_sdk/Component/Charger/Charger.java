/*
 * Holds the charging module's last reported state and sends its start and stop commands through
 * HSSDKManager's MqttManager. It owns one BatteryManager and one DroneSwitch, created with the
 * charger and never replaced, and reached through getters. onPost collects the connection state,
 * charge state, battery detection, drone status, and voltage and current in tenths. It hands them
 * to the single registered callback on the UI thread, and onOperateReply forwards command replies
 * the same way.
 */
package com.eldetix.eldetix_sdk.Component.Charger;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Manager.ThreadManager;

/**
 * 充电模块SDK对象
 */
public class Charger extends BaseComponent {

    /** 连接状态 */
    private ConnStatus mConnectionStatus = ConnStatus.DISCONNECTED;

    /** 充电状态 */
    private ChargeState mChargingStatus = ChargeState.CHARGE_STATUS_UNCHARGE;

    /** 充电电压，单位V */
    private float mChargingVoltage;

    /** 充电电流，单位A */
    private float mChargingCurrent;

    /** 充电总时间（上报的 cdtim） */
    private int mChargingTotalTime;

    /** 充电时长（上报的 cdremain） */
    private int mChargingDuration;

    /** 电池 */
    private final BatteryManager mBatteryManager = new BatteryManager();

    /** 无人机开关 */
    private final DroneSwitch mDroneSwitch = new DroneSwitch();

    /** 对外提供状态回调接口 */
    private ChargerStateCallback mChargerStateCallback = null;

    /**
     * The send returns nothing; as with stopCharging, the outcome is known only from the reply
     * passed to onOperateReply.
     */
    public void startCharging() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CHARGE_START.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void stopCharging() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CHARGE_STOP.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * 电压和电流按上报的 0.1 单位取整后回调（25.2V 即 252）
     */
    @Override
    public void onPost() {
        // Fields are read when the Runnable runs on the UI thread, not when onPost is called;
        // total time and duration are not in this update and are read through their getters.
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != mChargerStateCallback) {
                    // Math.round on a float gives an int, so a current of 3.14 A becomes 31.4 and
                    // then 31.
                    mChargerStateCallback.onUpdate(mConnectionStatus, mChargingStatus,
                            mBatteryManager.getBatteryDetectStatus(), mDroneSwitch.getDroneStatus(),
                            Math.round(mChargingVoltage * 10), Math.round(mChargingCurrent * 10));
                }
            }
        });
    }

    /**
     * 充电及无人机开关机指令的回复
     */
    @Override
    public void onOperateReply(final ServiceCode serviceCode, final ServiceResult result) {
        // serviceCode and result are final so the anonymous Runnable can capture them.
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (null != mChargerStateCallback) {
                    mChargerStateCallback.onOperateResult(serviceCode, result);
                }
            }
        });
    }

    /**
     * Only one callback is held; a new one replaces the old, and null drops posts and replies.
     */
    public void setStateCallback(ChargerStateCallback stateCallback) {
        mChargerStateCallback = stateCallback;
    }

    public ConnStatus getConnectionStatus() {
        return mConnectionStatus;
    }

    public void setConnectionStatus(ConnStatus connectionStatus) {
        mConnectionStatus = connectionStatus;
    }

    public ChargeState getChargingStatus() {
        return mChargingStatus;
    }

    public void setChargingStatus(ChargeState chargingStatus) {
        mChargingStatus = chargingStatus;
    }

    public float getChargingVoltage() {
        return mChargingVoltage;
    }

    public void setChargingVoltage(float chargingVoltage) {
        mChargingVoltage = chargingVoltage;
    }

    public float getChargingCurrent() {
        return mChargingCurrent;
    }

    public void setChargingCurrent(float chargingCurrent) {
        mChargingCurrent = chargingCurrent;
    }

    public int getChargingTotalTime() {
        return mChargingTotalTime;
    }

    public void setChargingTotalTime(int chargingTotalTime) {
        mChargingTotalTime = chargingTotalTime;
    }

    public int getChargingDuration() {
        return mChargingDuration;
    }

    public void setChargingDuration(int chargingDuration) {
        mChargingDuration = chargingDuration;
    }

    /**
     * Always the same final instance, so values set through it are the ones onPost reports for
     * battery detection.
     */
    public BatteryManager getBatteryManager() {
        return mBatteryManager;
    }

    /**
     * The same instance on every call; its drone status is the one onPost sends.
     */
    public DroneSwitch getDroneSwitch() {
        return mDroneSwitch;
    }
}
