/*
 * Lists GPS signal strength levels from weakest to RTK, plus the no-signal and undefined cases,
 * and turns a raw integer into one of them by declaration position.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum GPSSignalLevel {
    /**
     * GPS信号歉佳
     */
    LEVEL_0,

    /**
     * GPS信号较弱
     */
    LEVEL_1,

    /**
     * GPS信号中等
     */
    LEVEL_2,

    /**
     * GPS信号较强
     */
    LEVEL_3,

    /**
     * GPS信号强
     */
    LEVEL_4,

    /**
     * GPS信号极强
     */
    LEVEL_5,

    /**
     * RTK信号
     */
    LEVEL_10,

    /**
     * 无GPS信号
     */
    LEVEL_NONE,

    /**
     * 未定义
     */
    UNKNOWN;

    /**
     * Compares the argument with each constant's ordinal, not with the number in its name. So 6
     * gives LEVEL_10 and 7 gives LEVEL_NONE, while negative or larger values fall back to UNKNOWN.
     */
    public static GPSSignalLevel convert(int ordinal) {
        GPSSignalLevel result = UNKNOWN;
        for (GPSSignalLevel level : values()) {
            if (level.ordinal() == ordinal) {
                result = level;
                break;
            }
        }
        return result;
    }

}
