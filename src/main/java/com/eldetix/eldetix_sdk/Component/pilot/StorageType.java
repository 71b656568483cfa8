/*
 * Lists the storage kinds and turns an integer code into one by its declaration order.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum StorageType {
    /** SD Card */
    SDCARD,
    /** Internal storage */
    INTERNAL,
    /** Internal SSD */
    INTERNAL_SSD,
    /** Unknown storage type */
    UNKNOWN;

    /**
     * Matches i against each ordinal, so 0 gives SDCARD and 2 gives INTERNAL_SSD; any value
     * outside 0 to 3 falls back to UNKNOWN, as 3 itself does.
     */
    public static StorageType convert(int i) {
        StorageType result = UNKNOWN;
        for (StorageType type : StorageType.values()) {
            if (type.ordinal() == i) {
                result = type;
                break;
            }
        }

        return result;
    }
}
