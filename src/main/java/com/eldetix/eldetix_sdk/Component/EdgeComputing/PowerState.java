package com.eldetix.eldetix_sdk.Component.EdgeComputing;

/**
 * 电源状态：1 = 开，2 = 关，其他为未知。
 * 值与 ordinal 相同，下发时用 ordinal 的地方（RemoteState）与上报值一致。
 */
public enum PowerState {
    /** 未知 */
    POWER_UNKNOWN(0),
    /** 开 */
    POWER_ON(1),
    /** 关 */
    POWER_OFF(2);

    private final int value;

    PowerState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unmatched values give POWER_UNKNOWN.
     */
    public static PowerState convert(int value) {
        for (PowerState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return POWER_UNKNOWN;
    }
}
