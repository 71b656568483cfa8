/*
 * Keeps the canopy's GPS fix as six fields, each written by its own setter: link state, locate
 * mode, and longitude and latitude held as ints apart from their east/west and south/north flags.
 * The link state starts DISCONNECTED, and the class declares no getters.
 */
package com.eldetix.eldetix_sdk.Component.Canopy;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 舱盖定位信息（原始值，不换算）
 */
public class CanopyLocator {
    /** GPS连接状态 */
    private ConnStatus mGPSConnState = ConnStatus.DISCONNECTED;

    /** 定位模式 */
    private int mLocateMode;

    /** 东经/西经标志 */
    private int mEastOrWest;

    /** 经度 */
    private int mLongitude;

    /** 南纬/北纬标志 */
    private int mSouthOrNorth;

    /** 纬度 */
    private int mLatitude;

    public void setGPSConnState(ConnStatus gpsConnState) {
        mGPSConnState = gpsConnState;
    }

    public void setLocateMode(int locateMode) {
        mLocateMode = locateMode;
    }

    public void setEastOrWest(int eastOrWest) {
        mEastOrWest = eastOrWest;
    }

    public void setLongitude(int longitude) {
        mLongitude = longitude;
    }

    public void setSouthOrNorth(int southOrNorth) {
        mSouthOrNorth = southOrNorth;
    }

    public void setLatitude(int latitude) {
        mLatitude = latitude;
    }
}
