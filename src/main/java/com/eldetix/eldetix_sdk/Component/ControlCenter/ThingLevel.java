/*
 * Maps an event's integer severity, numbered 1 to 3, to INFO, WARNING or ERROR.
 */
package com.eldetix.eldetix_sdk.Component.ControlCenter;

/**
 * 事件等级
 */
public enum ThingLevel {
    THING_LEVEL_INFO(1),
    THING_LEVEL_WARNING(2),
    THING_LEVEL_ERROR(3);

    private int value;

    ThingLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * 未知等级返回 null，这样的事件不会被转发。
     */
    public static ThingLevel convert(int value) {
        // Defaults to null rather than to a constant, so both 0 and 4 return null and callers must
        // check before use.
        ThingLevel result = null;
        for (ThingLevel level : ThingLevel.values()) {
            if (level.getValue() == value) {
                result = level;
                break;
            }
        }
        return result;
    }
}
