/*
 * Camera mount positions identified by ordinal.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum CameraPosition {
    LEFT_OR_MAIN,
    RIGHT,
    UP,
    FPV;

    /**
     * Unlike the other convert methods, this returns null for values outside 0..3, so callers must
     * check the result.
     */
    public static CameraPosition convert(int value) {
        for (CameraPosition position : values()) {
            if (position.ordinal() == value) {
                return position;
            }
        }
        return null;
    }
}
