/*
 * Holds a rain gauge's connection status and integer rainfall reading, starting at DISCONNECTED
 * and zero.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 雨量计
 */
public class RainGauge {
    /** 连接状态 */
    private ConnStatus mConnStatus = ConnStatus.DISCONNECTED;

    /** 雨量 */
    private int mRainfall = 0;

    public ConnStatus getConnStatus() {
        return mConnStatus;
    }

    public void setConnStatus(ConnStatus connStatus) {
        mConnStatus = connStatus;
    }

    public int getRainfall() {
        return mRainfall;
    }

    /**
     * Stored raw, with no unit conversion.
     */
    public void setRainfall(int rainfall) {
        mRainfall = rainfall;
    }
}
