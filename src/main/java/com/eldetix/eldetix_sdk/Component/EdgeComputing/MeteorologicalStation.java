/*
 * Groups a weather station's sub-sensors, a hygrothermograph, a rain gauge and an anemograph, each
 * created once with the station. Callers reach them by getter and update them in place. The
 * station keeps its own connection status and wind direction, separate from each sensor's status.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Component.Canopy.Anemograph;
import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 气象站
 */
public class MeteorologicalStation {
    /** 连接状态 */
    private ConnStatus mConnStatus = ConnStatus.DISCONNECTED;

    /** 温湿度计 */
    private final Hygrothermograph mHygrothermograph = new Hygrothermograph();

    /** 雨量计 */
    private final RainGauge mRainGauge = new RainGauge();

    /** 风速计 */
    private final Anemograph mAnemograph = new Anemograph();

    /** 风向 */
    private int mWindDirection = 0;

    public ConnStatus getConnStatus() {
        return mConnStatus;
    }

    public void setConnStatus(ConnStatus connStatus) {
        mConnStatus = connStatus;
    }

    /**
     * Returns the same final instance on every call, so updates made through it are seen by every
     * reader.
     */
    public Hygrothermograph getHygrothermograph() {
        return mHygrothermograph;
    }

    public RainGauge getRainGauge() {
        return mRainGauge;
    }

    public Anemograph getAnemograph() {
        return mAnemograph;
    }

    public int getWindDirection() {
        return mWindDirection;
    }

    public void setWindDirection(int windDirection) {
        mWindDirection = windDirection;
    }
}
