/*
 * Plain holder for the latest GPS report: connection status, locate mode, hemisphere flags, and
 * integer longitude and latitude, each with a getter and setter and no validation. Until a report
 * is stored, the status reads DISCONNECTED and every number is zero.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * GPS定位模块（原始值，不换算）
 */
public class GPSLocator {
    /** 连接状态 */
    private ConnStatus mConnStatus = ConnStatus.DISCONNECTED;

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

    public ConnStatus getConnStatus() {
        return mConnStatus;
    }

    public void setConnStatus(ConnStatus connStatus) {
        mConnStatus = connStatus;
    }

    public int getLocateMode() {
        return mLocateMode;
    }

    public void setLocateMode(int locateMode) {
        mLocateMode = locateMode;
    }

    public int getEastOrWest() {
        return mEastOrWest;
    }

    public void setEastOrWest(int eastOrWest) {
        mEastOrWest = eastOrWest;
    }

    public int getLongitude() {
        return mLongitude;
    }

    /**
     * Stored as given; the hemisphere is kept separately in mEastOrWest, so this class does not
     * interpret the sign of the value.
     */
    public void setLongitude(int longitude) {
        mLongitude = longitude;
    }

    public int getSouthOrNorth() {
        return mSouthOrNorth;
    }

    public void setSouthOrNorth(int southOrNorth) {
        mSouthOrNorth = southOrNorth;
    }

    public int getLatitude() {
        return mLatitude;
    }

    public void setLatitude(int latitude) {
        mLatitude = latitude;
    }
}
