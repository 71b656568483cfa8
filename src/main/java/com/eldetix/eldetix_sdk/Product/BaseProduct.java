/*
 * Base model of a nest product: it keeps a fixed device name and serial number and creates each of
 * five components once, on first request. Every getter uses double-checked locking on this object
 * over a volatile field, so concurrent first calls still share one instance.
 */
package com.eldetix.eldetix_sdk.Product;

import com.eldetix.eldetix_sdk.Component.Charger.Charger;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ControlCenter;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.EdgeComputing;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBar;
import com.eldetix.eldetix_sdk.Component.RemoteControl.RemoteControl;

/**
 * 机巢产品基类，持有各型号共有的组件。组件与 DNEST 一样按需创建一次（双重检查锁）。
 */
public class BaseProduct {
    /** 设备名 */
    private final String mDeviceName;
    /** 设备序列号 */
    private final String mSerialNumber;

    /**
     * volatile is required for the double-checked locking; without it, another thread could see a
     * non-null reference to a partly built component.
     */
    private volatile Charger mCharger;
    private volatile ControlCenter mControlCenter;
    private volatile EdgeComputing mEdgeComputing;
    private volatile PositionBar mPositionBar;
    private volatile RemoteControl mRemoteControl;

    public BaseProduct(String name, String sn) {
        mDeviceName = name;
        mSerialNumber = sn;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * The first check skips the lock once the component exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating a Charger.
     */
    public Charger getCharger() {
        if (mCharger == null) {
            synchronized (this) {
                if (mCharger == null) {
                    mCharger = new Charger();
                }
            }
        }
        return mCharger;
    }

    /**
     * Uses the same pattern as getCharger. All five getters lock on this same object, so the first
     * creation of one component briefly blocks the first creation of another.
     */
    public ControlCenter getControlCenter() {
        if (mControlCenter == null) {
            synchronized (this) {
                if (mControlCenter == null) {
                    mControlCenter = new ControlCenter();
                }
            }
        }
        return mControlCenter;
    }

    public EdgeComputing getEdgeComputing() {
        if (mEdgeComputing == null) {
            synchronized (this) {
                if (mEdgeComputing == null) {
                    mEdgeComputing = new EdgeComputing();
                }
            }
        }
        return mEdgeComputing;
    }

    public PositionBar getPositionBar() {
        if (mPositionBar == null) {
            synchronized (this) {
                if (mPositionBar == null) {
                    mPositionBar = new PositionBar();
                }
            }
        }
        return mPositionBar;
    }

    public RemoteControl getRemoteControl() {
        if (mRemoteControl == null) {
            synchronized (this) {
                if (mRemoteControl == null) {
                    mRemoteControl = new RemoteControl();
                }
            }
        }
        return mRemoteControl;
    }
}
