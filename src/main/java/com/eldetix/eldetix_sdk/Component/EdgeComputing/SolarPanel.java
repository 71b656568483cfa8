/*
 * Holder for a solar power unit's report: generated output, load voltage, current and power,
 * battery capacity, voltage and state, charge state, and connection status. Only setters are
 * declared, so this class's own methods offer no way to read the stored values back.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 太阳能板
 */
public class SolarPanel {
    /** 连接状态 */
    private ConnStatus mConnStatus = ConnStatus.DISCONNECTED;
    /** 输出电压 */
    private float mOutVoltage;
    /** 发电功率 */
    private float mPower;
    /** 负载电压 */
    private float mLoadVoltage;
    /** 负载电流 */
    private float mLoadCurrent;
    /** 负载功率 */
    private float mLoadPower;
    /** 电池容量 */
    private int mBatteryCapacity;
    /** 电池电压 */
    private float mBatteryVoltage;
    /** 电池状态 */
    private int mBatteryState;
    /** 充电状态 */
    private int mChargeState;

    /**
     * Changing the connection status leaves the readings untouched, so old values remain after a
     * disconnect.
     */
    public void setConnStatus(ConnStatus connStatus) {
        mConnStatus = connStatus;
    }

    public void setOutVoltage(float outVoltage) {
        mOutVoltage = outVoltage;
    }

    public void setPower(float power) {
        mPower = power;
    }

    public void setLoadVoltage(float loadVoltage) {
        mLoadVoltage = loadVoltage;
    }

    public void setLoadCurrent(float loadCurrent) {
        mLoadCurrent = loadCurrent;
    }

    public void setLoadPower(float loadPower) {
        mLoadPower = loadPower;
    }

    /**
     * Capacity, battery state and charge state are integers, unlike the float electrical readings,
     * and are kept as raw codes without mapping to an enum.
     */
    public void setBatteryCapacity(int batteryCapacity) {
        mBatteryCapacity = batteryCapacity;
    }

    public void setBatteryVoltage(float batteryVoltage) {
        mBatteryVoltage = batteryVoltage;
    }

    public void setBatteryState(int batteryState) {
        mBatteryState = batteryState;
    }

    public void setChargeState(int chargeState) {
        mChargeState = chargeState;
    }
}
