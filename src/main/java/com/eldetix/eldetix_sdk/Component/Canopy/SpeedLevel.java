/*
 * Winch gear levels whose positions 0, 1 and 2 are the numbers MooringWinch sends as runlevel, so
 * their order matters.
 */
package com.eldetix.eldetix_sdk.Component.Canopy;

/**
 * 绞盘工作档位
 */
public enum SpeedLevel {
    POWER_OFF,
    GEAR_1ST,
    GEAR_2ND;

    /**
     * A number with no matching position, such as 3 or -1, returns POWER_OFF.
     */
    public static SpeedLevel convert(int ordinal) {
        SpeedLevel result = POWER_OFF;
        for (SpeedLevel speedLevel : SpeedLevel.values()) {
            if (speedLevel.ordinal() == ordinal) {
                result = speedLevel;
                break;
            }
        }
        return result;
    }
}
