/*
 * Names the selectable camera lenses and turns an ordinal code into one, falling back to
 * DEFAULT_LENS.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum VideoSource {
    DEFAULT_LENS,
    WIDE_ANGLE_LENS,
    ZOOM_LENS,
    INFRARED_LENS,
    ;

    /**
     * For example, 3 yields INFRARED_LENS, while 4 or -1 yields DEFAULT_LENS.
     */
    public static VideoSource convert(int i) {
        VideoSource source = DEFAULT_LENS;
        for (VideoSource src : VideoSource.values()) {
            if (src.ordinal() == i) {
                source = src;
                break;
            }
        }
        return source;
    }
}
