/*
 * Plain holder for the aircraft's last reported telemetry: connection, in-flight and hovering
 * flags, position, altitude and height, speeds, attitude angles, GPS level and satellite count,
 * takeoff altitude and distance to home. Other code writes each value through its setter, and
 * readers get it back unchanged. The only derived value is the GPS quality byte, computed from the
 * stored signal level. Everything starts as DISCONNECTED, false, zero or UNKNOWN until set.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

public class FlightController {

    private ConnStatus connectionStatus = ConnStatus.DISCONNECTED;
    private boolean inFlight = false;
    /**
     * Latitude and longitude are doubles while the other readings are floats. Their initial 0,0
     * looks the same as a real position there, so check connection status before trusting them.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Altitude, height and takeoffAltitude are stored separately; nothing here computes one from
     * another.
     */
    private float altitude = 0;
    private float height = 0;
    private float horizantalSpeed = 0;
    private float verticalSpeed = 0;
    private float attitudePitch = 0;
    private float attitudeRoll = 0;
    private float attitudeYaw = 0;
    /**
     * Kept as an enum; getGpsSignalQuality exposes it as a number.
     */
    private GPSSignalLevel mGPSSignalLevel = GPSSignalLevel.UNKNOWN;
    /**
     * Signed byte, so counts above 127 cannot be stored.
     */
    private byte gpsSatelliteCount = 0;
    private float takeoffAltitude = 0;
    private float distanceToHome = 0;
    /**
     * Set independently of inFlight; neither setter changes the other flag.
     */
    private boolean isHovering = false;

    public ConnStatus getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(ConnStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public boolean isInFlight() {
        return inFlight;
    }

    public void setInFlight(boolean inFlight) {
        this.inFlight = inFlight;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHorizantalSpeed() {
        return horizantalSpeed;
    }

    public void setHorizantalSpeed(float horizantalSpeed) {
        this.horizantalSpeed = horizantalSpeed;
    }

    public float getVerticalSpeed() {
        return verticalSpeed;
    }

    public void setVerticalSpeed(float verticalSpeed) {
        this.verticalSpeed = verticalSpeed;
    }

    public float getAttitudePitch() {
        return attitudePitch;
    }

    public void setAttitudePitch(float attitudePitch) {
        this.attitudePitch = attitudePitch;
    }

    public float getAttitudeRoll() {
        return attitudeRoll;
    }

    public void setAttitudeRoll(float attitudeRoll) {
        this.attitudeRoll = attitudeRoll;
    }

    public float getAttitudeYaw() {
        return attitudeYaw;
    }

    public void setAttitudeYaw(float attitudeYaw) {
        this.attitudeYaw = attitudeYaw;
    }

    /**
     * Returns the level's ordinal, so the number follows the declaration order of GPSSignalLevel,
     * and reordering that enum changes what callers receive.
     */
    public byte getGpsSignalQuality() {
        return (byte) mGPSSignalLevel.ordinal();
    }

    public GPSSignalLevel getGPSSignalLevel() {
        return mGPSSignalLevel;
    }

    public void setGPSSignalLevel(GPSSignalLevel gpsSignalLevel) {
        mGPSSignalLevel = gpsSignalLevel;
    }

    public byte getGpsSatelliteCount() {
        return gpsSatelliteCount;
    }

    public void setGpsSatelliteCount(byte gpsSatelliteCount) {
        this.gpsSatelliteCount = gpsSatelliteCount;
    }

    public float getTakeoffAltitude() {
        return takeoffAltitude;
    }

    public void setTakeoffAltitude(float takeoffAltitude) {
        this.takeoffAltitude = takeoffAltitude;
    }

    public float getDistanceToHome() {
        return distanceToHome;
    }

    public void setDistanceToHome(float distanceToHome) {
        this.distanceToHome = distanceToHome;
    }

    public boolean isHovering() {
        return isHovering;
    }

    public void setHovering(boolean hovering) {
        isHovering = hovering;
    }


}
