/*
 * Camera models, each tagged with an explicit numeric code rather than its ordinal.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum CameraType {
    ZENMUSE_H20(20),
    ZENMUSE_H20T(21),
    ZENMUSE_L1(26),
    M30(28),
    M30T(29),
    MAVIC_3(30),
    DJI_MINI_3_PRO(32),
    M3E(35),
    M3T(36),
    M3M(37),
    DJI_MINI_3(39),
    ZENMUSE_L2(40),
    NOT_SUPPORTED(41),
    ZENMUSE_P1(42);

    /**
     * The code that convert matches against. Codes in the gaps, such as 22..25, match no constant.
     */
    private int value;

    CameraType(int value) {
        this.value = value;
    }

    /**
     * Linear search by code: 36 gives M3T, while 31 or 0 fall back to NOT_SUPPORTED, whose own
     * code is 41.
     */
    public static CameraType convert(int value) {
        CameraType cameraType = NOT_SUPPORTED;
        for (CameraType type : CameraType.values()) {
            if (type.value == value) {
                cameraType = type;
                break;
            }
        }
        return cameraType;
    }
}
