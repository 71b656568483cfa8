/*
 * Mutable latitude and longitude pair held as doubles, set by the constructor and changeable later
 * through the setters.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

/**
 * 经纬度坐标
 */
public class LocationCoordinate2D {
    /** 纬度 */
    private double latitude;

    /** 经度 */
    private double longitude;

    /**
     * Arguments are latitude first, then longitude.
     */
    public LocationCoordinate2D(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
