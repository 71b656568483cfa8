package com.eldetix.eldetix_sdk.Component.pilot;

/**
 * Mission stage; Waypoints starts at UNKNOWN until a status is set.
 */
public enum WaypointStatus {
    /** During takeoff to first waypoint */
    TAKEOFF,
    /** During waypoint mission */
     WAYPOINT,
    /** During RTL to home */
     RTL,
    /** Finished */
     FINISHED,
    /** User canceled */
    CANCEL,
    /** Unknown status */
    UNKNOWN
}
