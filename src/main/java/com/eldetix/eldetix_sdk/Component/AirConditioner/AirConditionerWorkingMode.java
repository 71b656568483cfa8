/*
 * Working modes of an air conditioner or cooling system, each with an integer code. The codes fall
 * into two groups: 0 to 4, and 0x20 to 0x25 plus 0x80.
 */
package com.eldetix.eldetix_sdk.Component.AirConditioner;

/**
 * 空调（制冷系统）工作模式枚举类
 */
public enum AirConditionerWorkingMode {

    STANDBY_MODE(0),
    STRONG_COOLING_MODE(1),
    FAN_COOLING_MODE(2),
    CONSTANT_TEMPERATURE_MODE(3),
    POWER_SAVING_CONSTANT_TEMPERATURE_MODE(4),

    AC_WORKING_MODE_STANDBY(0x20),
    AC_WORKING_MODE_HEATING(0x21),
    AC_WORKING_MODE_COOLING_LOW_GEAR(0x22),
    AC_WORKING_MODE_COOLING_MID_GEAR(0x23),
    AC_WORKING_MODE_COOLING_HIGH_GEAR(0x24),
    AC_WORKING_MODE_DEFROSTING(0x25),
    AC_WORKING_MODE_UNKNOWN(0x80),;

    private int value;

    AirConditionerWorkingMode(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }

    /**
     * Matches on declaration position, not getValue. For example, convert(5) returns
     * AC_WORKING_MODE_STANDBY, the sixth constant, and any number outside 0 to 11 falls back to
     * STANDBY_MODE.
     */
    public static AirConditionerWorkingMode convert(int ordinal) {
        AirConditionerWorkingMode result = STANDBY_MODE;
        for (AirConditionerWorkingMode workingMode : AirConditionerWorkingMode.values()) {
            if (workingMode.ordinal() == ordinal) {
                result = workingMode;
                break;
            }
        }
        return result;
    }
}
