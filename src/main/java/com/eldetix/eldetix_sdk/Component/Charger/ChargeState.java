/*
 * Maps the charge status codes 0 to 2 to constants whose values equal their ordinals.
 */
package com.eldetix.eldetix_sdk.Component.Charger;

/**
 * 充电状态
 */
public enum ChargeState {
    CHARGE_STATUS_UNCHARGE(0),
    CHARGE_STATUS_CHARGING(1),
    CHARGE_STATUS_FAULT(2);

    private int value;

    ChargeState(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /** 未知值返回 CHARGE_STATUS_UNCHARGE */
    public static ChargeState convert(int value) {
        // The default stays unless a code matches, so convert(5) gives CHARGE_STATUS_UNCHARGE and
        // an unknown code reads as not charging rather than as a fault.
        ChargeState result = CHARGE_STATUS_UNCHARGE;
        for (ChargeState e : ChargeState.values()) {
            if (e.getValue() == value) {
                result = e;
                break;
            }
        }
        return result;
    }
}
