/*
 * Converts the integer failure code in a parameter-set reply into an enum. Code 0 means no
 * failure, and -1 stands for any code the enum does not list.
 */
package com.eldetix.eldetix_sdk.Component.ControlCenter;

/**
 * 参数设置失败原因
 */
public enum ConfigFailReason {
    REASON_UNKNOWN(-1),
    REASON_NONE(0),
    REASON_INVALID_INDEX(1),
    REASON_INVALID_VALUE(2);

    private int value;

    ConfigFailReason(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * 未知值返回 REASON_UNKNOWN，不返回 null。
     */
    public static ConfigFailReason convert(int value) {
        ConfigFailReason result = REASON_UNKNOWN;
        // For example, 2 gives REASON_INVALID_VALUE and 7 falls through to REASON_UNKNOWN.
        for (ConfigFailReason reason : ConfigFailReason.values()) {
            if (reason.getValue() == value) {
                result = reason;
                break;
            }
        }
        return result;
    }
}
