/*
 * Drone flight phases looked up by the exact text of the constant name.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum DroneState {
    DISCONNECT,
    DISARM,
    TAKEOFF_INIT,
    TAKEOFF,
    TAKEOFF_CLIMB,
    TAKEOFF_COMPLETE,
    HOVER_INIT,
    HOVER,
    FLYTO_INIT,
    FLYTO_CLIMB,
    FLYTO_YAW,
    FLYTO,
    RTL_INIT,
    RTL,
    LAND_GIMBLE_DOWN,
    LAND_INIT,
    LANDING,
    LANDING_ACCURATE,
    LANDING_COMFIRM,
    GO_ALTERNATE_LANDING_POINT_INIT,
    GO_ALTERNATE_LANDING_POINT_CLIMB,
    WAYPOINT_TASK,
    UNKNOWN;

    /**
     * Matching is case-sensitive, so "hover" or any unknown name gives UNKNOWN instead of
     * throwing. A null name is not caught here, because Enum.valueOf throws NullPointerException
     * for it rather than IllegalArgumentException.
     */
    public static DroneState valueOfName(String name) {
        DroneState state;
        try {
            state = DroneState.valueOf(name);
        } catch (IllegalArgumentException e) {
            state = UNKNOWN;
        }
        return state;
    }
}
