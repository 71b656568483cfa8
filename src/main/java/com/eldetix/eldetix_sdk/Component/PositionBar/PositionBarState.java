/*
 * Maps the positioning beam's reported working state, 0 to 3, to unknown, locked, unlocked or
 * fault.
 */
package com.eldetix.eldetix_sdk.Component.PositionBar;

/**
 * 调位横梁工作状态
 */
public enum PositionBarState {
    /** 未知 */
    POSITION_BAR_STATUS_UNKNOWN(0),
    /** 已收紧 */
    POSITION_BAR_STATUS_LOCKED(1),
    /** 已松开 */
    POSITION_BAR_STATUS_UNLOCKED(2),
    /** 故障 */
    POSITION_BAR_STATUS_FAULT(3);

    private final int value;

    PositionBarState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values give POSITION_BAR_STATUS_UNKNOWN.
     */
    public static PositionBarState convert(int value) {
        // Returns on the first match: 3 gives POSITION_BAR_STATUS_FAULT, and 4 falls through to
        // POSITION_BAR_STATUS_UNKNOWN.
        for (PositionBarState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return POSITION_BAR_STATUS_UNKNOWN;
    }
}
