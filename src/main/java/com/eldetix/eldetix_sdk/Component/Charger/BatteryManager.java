/*
 * Holds the battery readings of a charger. Charger creates one final instance and hands it out
 * through getBatteryManager, so setters here change what that charger's onPost reports as battery
 * detection. Detection starts as BATTERY_DETECT_NO, and temperature and percentage start at 0
 * until set.
 */
package com.eldetix.eldetix_sdk.Component.Charger;

/**
 * 充电板上的电池信息
 */
public class BatteryManager {

    /** 电池温度，单位℃ */
    private float mBatteryTemperature;

    /** 电池在位检测状态 */
    private BatteryDetectState mBatteryDetectStatus = BatteryDetectState.BATTERY_DETECT_NO;

    /** 剩余电量百分比 */
    private int mPercentRemaining;

    public float getBatteryTemperature() {
        return mBatteryTemperature;
    }

    public void setBatteryTemperature(float batteryTemperature) {
        mBatteryTemperature = batteryTemperature;
    }

    public BatteryDetectState getBatteryDetectStatus() {
        return mBatteryDetectStatus;
    }

    public void setBatteryDetectStatus(BatteryDetectState batteryDetectStatus) {
        mBatteryDetectStatus = batteryDetectStatus;
    }

    public int getPercentRemaining() {
        return mPercentRemaining;
    }

    public void setPercentRemaining(int percentRemaining) {
        mPercentRemaining = percentRemaining;
    }
}
