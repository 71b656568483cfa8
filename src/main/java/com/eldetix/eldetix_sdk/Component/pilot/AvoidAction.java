/*
 * Obstacle-avoidance actions whose ordinals serve as numeric codes.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum AvoidAction {
    BRAKE,
    BYPASS,
    CLOSE;

    /**
     * Returns the constant whose ordinal equals value; for example, 1 gives BYPASS. Any number
     * outside 0..2 gives CLOSE.
     */
    public static AvoidAction convert(int value) {
        AvoidAction avoidAction = CLOSE;
        for (AvoidAction action : AvoidAction.values()) {
            if (action.ordinal() == value) {
                avoidAction = action;
                break;
            }
        }
        return avoidAction;
    }
}
