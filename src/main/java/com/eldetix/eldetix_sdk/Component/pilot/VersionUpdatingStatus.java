/*
 * Lists the stages of a version update and turns an integer into one by ordinal.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum VersionUpdatingStatus {
    /** Idle status */
    IDLE,
    /** Downloading new version */
    DOWNLOADING,
    /** Installing new version */
    INSTALLING;

    /**
     * 0, 1 and 2 give IDLE, DOWNLOADING and INSTALLING; any other value falls back to IDLE.
     */
    public static VersionUpdatingStatus convert(int i) {
        VersionUpdatingStatus result = IDLE;
        for (VersionUpdatingStatus status : VersionUpdatingStatus.values()) {
            if (status.ordinal() == i) {
                result = status;
                break;
            }
        }
        return result;
    }
}
