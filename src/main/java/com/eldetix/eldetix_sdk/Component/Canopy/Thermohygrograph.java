/*
 * Keeps a temperature, a humidity and a link state, each written through its own setter; the link
 * state starts DISCONNECTED and both readings 0, and no getters are declared.
 */
package com.eldetix.eldetix_sdk.Component.Canopy;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 舱盖温湿度计
 */
public class Thermohygrograph {
    /** 连接状态 */
    private ConnStatus mThermohygrographConnState = ConnStatus.DISCONNECTED;

    /** 温度 */
    private float mTemperature = 0;

    /** 湿度 */
    private float mHumidity = 0;

    public void setThermohygrographConnState(ConnStatus connState) {
        mThermohygrographConnState = connState;
    }

    public void setTemperature(float temperature) {
        mTemperature = temperature;
    }

    public void setHumidity(float humidity) {
        mHumidity = humidity;
    }
}
