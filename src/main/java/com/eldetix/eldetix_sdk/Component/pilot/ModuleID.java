/*
 * Identifies the module a message belongs to: the pilot or unknown. Ordinal 1 gives PILOT and
 * anything else gives UNKNOWN.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum ModuleID {
    /**
     * 未知
     */
    UNKNOWN,

    /**
     * 飞管
     */
    PILOT;

    public static ModuleID convert(int ordinal) {
        ModuleID result = UNKNOWN;
        for (ModuleID id : values()) {
            if (id.ordinal() == ordinal) {
                result = id;
                break;
            }
        }
        return result;
    }
}
