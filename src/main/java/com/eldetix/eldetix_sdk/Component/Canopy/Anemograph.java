/*
 * Keeps a wind speed reading and the sensor's link state as plain fields; the link state starts
 * DISCONNECTED and the speed 0 until a setter changes them.
 */
package com.eldetix.eldetix_sdk.Component.Canopy;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 风速计（舱盖与气象站共用）
 */
public class Anemograph {
    /** 连接状态 */
    private ConnStatus mConnStatus = ConnStatus.DISCONNECTED;

    /** 风速 */
    private float mWindSpeed = 0;

    public ConnStatus getConnStatus() {
        return mConnStatus;
    }

    public void setConnStatus(ConnStatus connStatus) {
        mConnStatus = connStatus;
    }

    public float getWindSpeed() {
        return mWindSpeed;
    }

    public void setWindSpeed(float windSpeed) {
        mWindSpeed = windSpeed;
    }
}
