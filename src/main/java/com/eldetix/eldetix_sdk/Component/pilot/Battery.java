/*
 * Plain holder for battery readings (connection status, voltage, percentage and temperature) with
 * no logic beyond get and set. Each getter returns what the caller last stored, starting from
 * DISCONNECTED and zeros.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

public class Battery {
    private ConnStatus connectionStatus = ConnStatus.DISCONNECTED;
    private float voltage = 0;
    /**
     * Stored as a signed byte, so only -128..127 fits. Nothing here limits the value to a
     * percentage range.
     */
    private byte batteryPercentage = 0;
    private float temperature = 0;


    public ConnStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public float getVoltage() {
        return voltage;
    }

    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }

    public byte getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(byte batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public float getTemperature() {
        return temperature;
    }


    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
