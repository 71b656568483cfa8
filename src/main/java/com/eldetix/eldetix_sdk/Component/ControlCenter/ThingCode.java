/*
 * Lists the event codes that can arrive in a thing post, grouped into numeric ranges. Each
 * *_SUCCESSFUL code has a *_FAILED partner exactly 100 higher; for example, 1025 pairs with 1125
 * and 1032 with 1132. convert turns a raw int into its constant.
 */
package com.eldetix.eldetix_sdk.Component.ControlCenter;

public enum ThingCode {
    /**
     * Sentinel value -1, which no other constant uses. convert returns it for any unmatched input.
     */
    THING_CODE_NOT_AVAILABLE(-1),

    THING_CODE_433_RC_PRESSED_SHORT_A(1),
    THING_CODE_433_RC_PRESSED_LONG_A(2),
    THING_CODE_433_RC_PRESSED_SHORT_B(3),
    THING_CODE_433_RC_PRESSED_LONG_B(4),
    THING_CODE_433_RC_PRESSED_SHORT_C(5),
    THING_CODE_433_RC_PRESSED_LONG_C(6),
    THING_CODE_433_RC_PRESSED_SHORT_D(7),
    THING_CODE_433_RC_PRESSED_LONG_D(8),

    THING_CODE_CANOPY_RESET(9),

    THING_CODE_CANOPY_OPENED_WITHOUT_COMMAND(57),

    THING_CODE_CANOPY_STATUS_FAULT(101),
    THING_CODE_CANOPY_MOTOR_DRIVE_DISCONNECTED(102),
    THING_CODE_CANOPY_MOTOR_FAULT(103),

    THING_CODE_POSITION_BAR_TIGHTENING_FAILED(357),
    THING_CODE_POSITION_BAR_RELEASING_FAILED(358),

    THING_CODE_BATTERY_TEMPERATURE_TOO_HIGH(562),
    THING_CODE_BATTERY_SEVERELY_AGING(563),
    THING_CODE_CHARGING_CURRENT_TOO_HIGH(564),
    THING_CODE_CHARGING_TIME_TOO_LONG(565),
    THING_CODE_BATTERY_TYPE_MISMATCH(612),
    THING_CODE_CHARGING_VOLTAGE_TOO_HIGH(613),
    THING_CODE_CHARGING_VOLTAGE_TOO_LOW(614),
    THING_CODE_CHARGING_POWER_METER_FAILURE(615),
    THING_CODE_BATTERY_THERMOMETER_FAILURE(616),

    THING_CODE_RAINFALL_VALUE_INVALID(869),
    THING_CODE_SMOKE_VALUE_INVALID(870),
    THING_CODE_MISSING_TEMPERATURE_SENSOR_NO1(871),
    THING_CODE_MISSING_TEMPERATURE_SENSOR_NO2(872),

    THING_CODE_ONE_CLICK_FLIGHT_PREPARATION_SUCCESSFUL(1025),
    THING_CODE_ONE_CLICK_CHARGING_SUCCESSFUL(1026),
    THING_CODE_T100_FIRMWARE_UPDATED_SUCCESSFUL(1031),
    THING_CODE_CAN_FIRMWARE_UPDATED_SUCCESSFUL(1032),

    THING_CODE_ONE_CLICK_FLIGHT_PREPARATION_FAILED(1125),
    THING_CODE_ONE_CLICK_CHARGING_FAILED(1126),
    THING_CODE_T100_FIRMWARE_UPDATED_FAILED(1131),
    THING_CODE_CAN_FIRMWARE_UPDATED_FAILED(1132);

    private int value;

    ThingCode(int code) {
        this.value = code;
    }

    public int getValue() {
        return value;
    }

    /**
     * Starts from the sentinel and does a linear scan over values(), so the result is never null.
     * Inputs such as 0, 10 or 2000 all give THING_CODE_NOT_AVAILABLE, as does -1 itself.
     */
    public static ThingCode convert(int val) {
        ThingCode result = THING_CODE_NOT_AVAILABLE;

        for (ThingCode e : values()) {
            if (e.getValue() == val) {
                result = e;
                break;
            }
        }

        return result;
    }
}
