/*
 * Maps the device's integer drone power code to an enum, so unknown codes become
 * DRONE_STATUS_UNKNOWN instead of failing.
 */
package com.eldetix.eldetix_sdk.Component.Charger;

/**
 * 无人机开关机状态
 */
public enum DroneSwitchState {
    DRONE_STATUS_UNKNOWN(0),
    DRONE_STATUS_POWER_OFF(1),
    DRONE_STATUS_POWER_ON(2);

    private int value;

    DroneSwitchState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /** 未知值返回 DRONE_STATUS_UNKNOWN */
    public static DroneSwitchState convert(int value) {
        DroneSwitchState result = DRONE_STATUS_UNKNOWN;
        // Scans the three constants in order: 2 gives DRONE_STATUS_POWER_ON, while 5 or -1 match
        // nothing and keep the default.
        for (DroneSwitchState e : DroneSwitchState.values()) {
            if (e.getValue() == value) {
                result = e;
                break;
            }
        }
        return result;
    }
}
