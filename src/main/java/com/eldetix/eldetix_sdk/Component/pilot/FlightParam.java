/*
 * Plain holder for flight limits, heights and speeds set by other code, with no validation, so any
 * float, including a negative one, is kept as given. The two landing getters have no setters.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class FlightParam {
    /**
     * All six values start at 0, which cannot be told apart from an explicitly set 0.
     */
    private float mHeightLimit  = 0;
    private float mDistanceLimit = 0;
    private float mRTLHeight = 0;
    private float mClimbingSpeed = 0;
    private float mFlightSpeed = 0;
    private float mFlightHeight = 0;

    public float getHeightLimit() {
        return mHeightLimit;
    }

    public void setHeightLimit(float heightLimit) {
        this.mHeightLimit = heightLimit;
    }

    public float getDistanceLimit() {
        return mDistanceLimit;
    }

    public void setDistanceLimit(float distanceLimit) {
        this.mDistanceLimit = distanceLimit;
    }

    public float getRTLHeight() {
        return mRTLHeight;
    }

    public void setRTLHeight(float RTLHeight) {
        this.mRTLHeight = RTLHeight;
    }

    public float getClimbingSpeed() {
        return mClimbingSpeed;
    }

    public void setClimbingSpeed(float climbingSpeed) {
        this.mClimbingSpeed = climbingSpeed;
    }

    public float getFlightSpeed() {
        return mFlightSpeed;
    }

    public void setFlightSpeed(float flightSpeed) {
        this.mFlightSpeed = flightSpeed;
    }

    public float getFlightHeight() {
        return mFlightHeight;
    }

    public void setFlightHeight(float flightHeight) {
        this.mFlightHeight = flightHeight;
    }

    // Not backed by a field; always 0.
    public float getLandingSpeed() {
        return 0;
    }

    // Not backed by a field; always 0.
    public float getSlowLandingHeight() {
        return 0;
    }


}
