/*
 * Camera modes whose ordinals serve as numeric codes.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum CameraMode {
    PHOTO,
    VIDEO;

    /**
     * 1 gives VIDEO; every other value, negatives included, gives PHOTO.
     */
    public static CameraMode convert(int value) {
        CameraMode cameraMode = PHOTO;
        for (CameraMode mode : CameraMode.values()) {
            if (mode.ordinal() == value) {
                cameraMode = mode;
                break;
            }
        }
        return cameraMode;
    }
}
