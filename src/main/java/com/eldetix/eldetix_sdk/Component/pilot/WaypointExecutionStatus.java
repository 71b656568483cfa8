/*
 * Maps numeric waypoint execution codes to statuses by an explicit value rather than by ordinal.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum WaypointExecutionStatus {
    /** Not executing waypoints */
    IDLE(1),
    /** Executing waypoints */
    EXECUTING(7),
    /** Waypoints execution interrupted */
    INTERRUPTED(8),
    /** Waypoints execution finished */
    FINISHED(10),
    ;

    WaypointExecutionStatus(int value) {

        this.value = value;
    }

    /**
     * The field initializer runs before the constructor body despite coming later in the text, so
     * the constructor's assignment is the value that stays.
     */
    private int value = 0;

    /**
     * Compares code with each constant's value, so 7 gives EXECUTING and 10 gives FINISHED; codes
     * with no match, such as 0 or 9, give IDLE, the same result as code 1.
     */
    public static WaypointExecutionStatus convert(int code) {
        WaypointExecutionStatus status = IDLE;
        for (WaypointExecutionStatus executionStatus: values() ) {
            if (executionStatus.value == code) {
                status = executionStatus;
                break;
            }
        }
        return status;
    }
}
