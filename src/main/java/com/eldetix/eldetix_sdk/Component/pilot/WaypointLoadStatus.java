/*
 * Lists the stages of moving a waypoint file to and from the aircraft and turns an integer into
 * one by ordinal.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum  WaypointLoadStatus {
    IDLE,
    START_DOWNLOAD,
    DOWNLOADING,
    DOWNLOAD_FAILED,
    DOWNLOAD_COMPLETED,
    START_UPLOAD,
    UPLOADING,
    UPLOAD_FAILED,
    UPLOAD_COMPLETED;

    /**
     * 0 gives IDLE and 8 gives UPLOAD_COMPLETED; anything outside 0 to 8 falls back to IDLE.
     */
    public static WaypointLoadStatus convert(int i) {
        WaypointLoadStatus result = IDLE;
        for (WaypointLoadStatus status : WaypointLoadStatus.values()) {
            if (status.ordinal() == i) {
                result = status;
                break;
            }
        }
        return result;
    }
}
