/*
 * Maps the codes 0 and 1 to the two pack type constants, whose values equal their ordinals.
 */
package com.eldetix.eldetix_sdk.Component.Charger;

/**
 * 电池类型，对应参数 SERVICE_PARAM_BATTERY_TYPE 的取值
 */
public enum BatteryPackType {
    BATTERY_PACK_TYPE_LIPO(0),
    BATTERY_PACK_TYPE_LIHV(1);

    private int value;

    BatteryPackType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /** 未知值返回 null */
    public static BatteryPackType convert(int value) {
        // Any other code, for example 2, yields null, so callers must check the result before
        // using it.
        BatteryPackType result = null;
        for (BatteryPackType e : BatteryPackType.values()) {
            if (e.getValue() == value) {
                result = e;
                break;
            }
        }
        return result;
    }
}
