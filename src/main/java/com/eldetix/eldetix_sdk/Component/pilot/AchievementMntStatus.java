/*
 * Lists achievement sync, download, upload and thumbnail stages in a fixed order whose ordinals
 * serve as numeric codes.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum AchievementMntStatus {
    INIT,
    IDLE,
    SYNC_START,
    SYNC_WAIT,
    SYNC_COMPLETED,
    START_DOWNLOAD,
    DOWNLOADING,
    DOWNLOAD_COMPLETED,
    DOWNLOAD_ALL_FINISH,
    START_UPLOAD,
    UPLOADING,
    UPLOAD_COMPLETED,
    UPLOAD_ALL_FINISH,
    THUMBNAIL_DOWNLOADING,
    THUMBNAIL_DOWNLOAD_COMPLETED,
    THUMBNAIL_UPLOADING,
    THUMBNAIL_UPLOAD_COMPLETED;

    /**
     * Maps a number to the constant with that ordinal, so reordering the constants changes the
     * mapping. Values outside 0..16, such as -1 or 17, fall back to INIT.
     */
    public static AchievementMntStatus convert(int value) {
        AchievementMntStatus achievementMntStatus = INIT;
        for (AchievementMntStatus status : AchievementMntStatus.values()) {
            if (status.ordinal() == value) {
                achievementMntStatus = status;
                break;
            }
        }
        return achievementMntStatus;
    }
}
