/*
 * Lists RTK correction data sources, which are decoded by ordinal.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum RTKSource {
    NONE,
    QX_NETWORK_SERVICE,
    BASE_STATION,
    DPS,
    CUSTOM_NETWORK_SERVICE,
    NTRIP_NETWORK_SERVICE,
    DOCK_BASE,
    RSV_RTK_SERVICE2,
    RSV_RTK_SERVICE3,
    UNKNOWN;

    public static RTKSource convert(int ordinal) {
        // Ordinals outside 0 to 9 fall back to NONE, not UNKNOWN, so an unrecognised source looks
        // the same as having none.
        RTKSource rtkSource = NONE;
        for (RTKSource rs : values()) {
            if (rs.ordinal() == ordinal) {
                rtkSource = rs;
                break;
            }
        }

        return rtkSource;
    }
}
