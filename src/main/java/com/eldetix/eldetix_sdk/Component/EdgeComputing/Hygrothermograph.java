/*
 * Mutable holder for a temperature-and-humidity sensor's connection status and float readings;
 * MeteorologicalStation owns one instance of it.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 温湿度计
 */
public class Hygrothermograph {
    /** 连接状态 */
    private ConnStatus mConnStatus = ConnStatus.DISCONNECTED;

    /** 温度 */
    private float mTemperature = 0;

    /** 湿度 */
    private float mHumidity = 0;

    public ConnStatus getConnStatus() {
        return mConnStatus;
    }

    public void setConnStatus(ConnStatus connStatus) {
        mConnStatus = connStatus;
    }

    public float getTemperature() {
        return mTemperature;
    }

    /**
     * There is no range check, and setting the connection status does not clear readings, so the
     * last values remain after a disconnect.
     */
    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    public float getHumidity() {
        return mHumidity;
    }

    public void setHumidity(float humidity) {
        mHumidity = humidity;
    }
}
