/*
 * Each of the three components is created on its first request, and the same instance is returned
 * on every later call, through double-checked locking on the product itself.
 */
package com.eldetix.eldetix_sdk.Product;

import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditioner;
import com.eldetix.eldetix_sdk.Component.Canopy.Canopy;
import com.eldetix.eldetix_sdk.Component.pilot.Pilot;

public class DNEST extends BaseProduct {
    /**
     * volatile ensures that a thread skipping the lock still sees a fully constructed instance
     * once another thread has assigned it.
     */
    private volatile Canopy mCanopy;
    private volatile AirConditioner mAirConditioner;
    private volatile Pilot mPilot;

    public DNEST(String name, String sn) {
        super(name, sn);
    }

    public Canopy getCanopy() {
        if (mCanopy == null) {
            synchronized (this) {
                // This second check stops two threads that both saw null from each creating an
                // instance.
                if (mCanopy == null) {
                    mCanopy = new Canopy();
                }
            }
        }
        return mCanopy;
    }

    public AirConditioner getAirConditioner() {
        if (mAirConditioner == null) {
            synchronized (this) {
                if (mAirConditioner == null) {
                    mAirConditioner = new AirConditioner();
                }
            }
        }
        return mAirConditioner;
    }

    public Pilot getPilot() {
        if (mPilot == null) {
            synchronized (this) {
                if (mPilot == null) {
                    mPilot = new Pilot();
                }
            }
        }
        return mPilot;
    }
}
