/*
 * Holds package-private string names for the basic flight commands and for uploading and starting
 * waypoint missions, a text counterpart to the numeric service codes.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

class PilotServiceCodeV2 {
    static final String TAKEOFF = "takeoff";
    static final String FLY_TO = "flyto";
    static final String LANDING = "land";
    static final String RTL = "rtl";
    static final String HOVER = "hover";

    /**
     * 上传航点
     */
    static final String UPLOAD_WAYPOINTS = "upload_waypoints";

    /**
     * 开始航点任务
     */
    static final String START_WAYPOINTS = "start_waypoints";

}
