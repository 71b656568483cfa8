/*
 * Lists the configuration parameter slots, each holding the integer index that is sent when a
 * parameter is read or written. convert maps a received index back to its constant.
 */
package com.eldetix.eldetix_sdk.Component.ControlCenter;

public enum ConfigParameter {
    SERVICE_PARAM_VERSION(0),
    SERVICE_PARAM_POST_RATE_CANOPY(1),
    SERVICE_PARAM_POST_RATE_POSBAR(2),
    SERVICE_PARAM_POST_RATE_CD(3),
    SERVICE_PARAM_POST_RATE_EDGE(4),
    SERVICE_PARAM_BATTERY_TYPE(5),
    @Deprecated SERVICE_PARAM_FORCE_POWER_ON_CHARGE(6),
    SERVICE_PARAM_COOL_SETPOINT(7),
    SERVICE_PARAM_HEAT_SETPOINT(8),
    SERVICE_PARAM_AIR_ROOM_MAXTEM(9),
    SERVICE_PARAM_AIR_ROOM_MINTEM(10),
    SERVICE_PARAM_POST_RATE_AC(11),
    SERVICE_PARAM_POST_RATE_RC(12),
    SERVICE_PARAM_STRIP_LIGHT_BRIGHTNESS(13),
    SERVICE_PARAM_CANOPY_DELAY_TIME(14),
    SERVICE_PARAM_CANOPY_MOTOR_ZERO_OFFSET(15);

    private int value;

    private ConfigParameter(int i) {
        this.value = i;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * A linear scan over values() finds the match. It returns null when nothing matches, e.g.
     * convert(16) or convert(-1), unlike ThingCode.convert, which falls back to a sentinel, so
     * callers must check for null.
     */
    public static ConfigParameter convert(int val) {
        ConfigParameter result = null;

        for (ConfigParameter e : values()) {
            if (e.getValue() == val) {
                result = e;
                break;
            }
        }

        return result;
    }
}
