/*
 * Names the video channel types, OCU sync alone or with 4G, and turns an ordinal into one. Values
 * that match no constant give UNKNOWN.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum LTELinkType {
    OCU_SYNC,
    OCU_SYNC_LTE,
    UNKNOWN;

    public static LTELinkType convert(int ordinal) {
        LTELinkType result = UNKNOWN;
        for (LTELinkType linkType : values()) {
            if (linkType.ordinal() == ordinal) {
                result = linkType;
                break;
            }
        }
        return result;
    }
}
