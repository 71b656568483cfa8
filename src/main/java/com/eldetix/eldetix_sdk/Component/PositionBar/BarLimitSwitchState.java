/*
 * Converts a limit switch's reported 0 or 1 into whether the switch has been triggered.
 */
package com.eldetix.eldetix_sdk.Component.PositionBar;

/**
 * 行程开关触发状态（ordinal 只能为 0/1，PositionBar 按位打包）
 */
public enum BarLimitSwitchState {
    /** 未触发 */
    TRIGGER_NO(0),
    /** 已触发 */
    TRIGGER_YES(1);

    private final int value;

    BarLimitSwitchState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values give TRIGGER_NO.
     */
    public static BarLimitSwitchState convert(int value) {
        // Any value other than 1 falls back to TRIGGER_NO, so 2 or -1 read as not triggered.
        for (BarLimitSwitchState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return TRIGGER_NO;
    }
}
