/*
 * Lists link quality levels: no signal, levels 1 to 5, and unknown.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum LTELinkQualityLevel {
    /**
     * 无信号
     */
    NO_SIGNAL,

    /**
     * 等级1
     */
    LEVEL_1,

    /**
     * 等级2
     */
    LEVEL_2,

    /**
     * 等级3
     */
    LEVEL_3,

    /**
     * 等级4
     */
    LEVEL_4,

    /**
     * 等级5
     */
    LEVEL_5,

    /**
     * 未知
     */
    UNKNOWN;

    public static LTELinkQualityLevel convert(int ordinal) {
        // Because the constants are declared in order, ordinal n from 1 to 5 lands on LEVEL_n and
        // 0 lands on NO_SIGNAL. Anything else gives UNKNOWN.
        LTELinkQualityLevel lteLinkQualityLevel = UNKNOWN;
        for (LTELinkQualityLevel e : values()) {
            if (e.ordinal() == ordinal) {
                lteLinkQualityLevel = e;
                break;
            }
        }
        return lteLinkQualityLevel;
    }

}
