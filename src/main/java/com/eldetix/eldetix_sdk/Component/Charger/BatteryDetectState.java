/*
 * Maps the battery presence codes 0 and 1 to constants; convert scans values() for a matching
 * code.
 */
package com.eldetix.eldetix_sdk.Component.Charger;

/**
 * 电池（无人机）在位检测状态
 */
public enum BatteryDetectState {
    BATTERY_DETECT_NO(0),
    BATTERY_DETECT_YES(1);

    private int value;

    BatteryDetectState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /** 未知值返回 BATTERY_DETECT_NO */
    public static BatteryDetectState convert(int value) {
        // The default is kept unless a code matches, so convert(2) is reported the same as an
        // absent battery.
        BatteryDetectState result = BATTERY_DETECT_NO;
        for (BatteryDetectState e : BatteryDetectState.values()) {
            if (e.getValue() == value) {
                result = e;
                break;
            }
        }
        return result;
    }
}
