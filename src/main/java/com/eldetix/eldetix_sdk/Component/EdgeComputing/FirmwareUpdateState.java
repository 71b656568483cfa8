/*
 * Lists the firmware update phases; convert maps an integer to the constant at that declaration
 * position (0 is COMPLETED, 3 is UPDATING) and returns null for any other value.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

public enum FirmwareUpdateState {
    UPDATE_STATE_COMPLETED,
    UPDATE_STATE_DOWNLOADING,
    UPDATE_STATE_CHECKING_MODULE,
    UPDATE_STATE_UPDATING,
    ;

    public static FirmwareUpdateState convert(int state) {
        for (FirmwareUpdateState s : values()) {
            if (s.ordinal() == state) {
                return s;
            }
        }
        return null;
    }
}
