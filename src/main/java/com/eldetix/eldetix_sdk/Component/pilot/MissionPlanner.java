/*
 * Holds the current mission status, starting at IDLE, as a plain settable value with no checks on
 * transitions.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class MissionPlanner {
    private MissionStatus mMissionStatus = MissionStatus.IDLE;

    public MissionStatus getMissionStatus() {
        return mMissionStatus;
    }

    public void setMissionStatus(MissionStatus missionStatus) {
        this.mMissionStatus = missionStatus;
    }
}
