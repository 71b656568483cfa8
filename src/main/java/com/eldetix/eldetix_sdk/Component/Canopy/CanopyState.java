/*
 * Maps the canopy's status codes 0 to 3 to constants whose values equal their ordinals, so value
 * codes and ordinal-indexed arrays line up.
 */
package com.eldetix.eldetix_sdk.Component.Canopy;

/**
 * 舱盖工作状态（页面按 ordinal 取字符串数组，顺序不可改）
 */
public enum CanopyState {
    /** 未知 */
    CANOPY_STATUS_UNKNOWN(0),
    /** 已打开 */
    CANOPY_STATUS_OPEN(1),
    /** 已关闭 */
    CANOPY_STATUS_CLOSE(2),
    /** 故障 */
    CANOPY_STATUS_FAULT(3);

    private final int value;

    CanopyState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values give CANOPY_STATUS_UNKNOWN.
     */
    public static CanopyState convert(int value) {
        // A linear scan over the four constants; convert(2) returns CANOPY_STATUS_CLOSE, while
        // convert(7) matches nothing and falls through to the default.
        for (CanopyState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return CANOPY_STATUS_UNKNOWN;
    }
}
