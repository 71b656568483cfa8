/*
 * Converts a reported 0 or 1 into a normal or fault state.
 */
package com.eldetix.eldetix_sdk.Component.PositionBar;

/**
 * 故障状态（ordinal 只能为 0/1，PositionBar 按位打包）
 */
public enum FaultState {
    /** 正常 */
    STATUS_NORMAL(0),
    /** 故障 */
    STATUS_FAULT(1);

    private final int value;

    FaultState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values give STATUS_NORMAL.
     */
    public static FaultState convert(int value) {
        // Any value other than 1 falls back to STATUS_NORMAL, so an unexpected code such as 2
        // reads as normal rather than fault.
        for (FaultState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STATUS_NORMAL;
    }
}
