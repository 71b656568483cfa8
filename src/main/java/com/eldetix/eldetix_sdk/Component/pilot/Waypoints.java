/*
 * Holds the state of a waypoint mission and sends the commands that load and start it over MQTT
 * through the shared SDK manager. The status, count, index and location fields are only stored and
 * returned, and are filled in from outside. load checks its inputs and sends a load command.
 * startMission sends the start command only while ready is true, and only setReady sets it to
 * true, so that call must come between them. The mApiV1 flag chooses between the service-code
 * messages and the named V2 messages.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Waypoints {
    private WaypointLoadStatus mLoadStatus = WaypointLoadStatus.IDLE;
    private String id = "";
    private int count;
    private int uploadedNum;
    /**
     * Gates startMission; the V2 branch of load clears it, after which startMission returns 3
     * until readiness is set again.
     */
    private boolean ready = false;
    private WaypointExecutionStatus mExecutionStatus = WaypointExecutionStatus.IDLE;
    private int currentPointIdx;
    private WaypointStatus mStatus = WaypointStatus.UNKNOWN;
    private double mLocationLatitude = 0.0;
    private double mLocationLongitude = 0.0;
    private float mLocationAltitude = 0.0f;
    private float mLocationHeight = 0.0f;

    /**
     * Defaults to the V1 messages; only code in this package can switch it, through setApiV1.
     */
    private boolean mApiV1 = true;

    public Waypoints() {
    }

    public WaypointLoadStatus getLoadStatus() {
        return mLoadStatus;
    }
    void setApiV1(boolean apiV1) {
        this.mApiV1 = apiV1;
    }
    public void setLoadStatus(WaypointLoadStatus status) {
        mLoadStatus = status;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public void setUploadedNum(int num) {
        uploadedNum = num;
    }
    public int getUploadedNum() {
        return uploadedNum;
    }

    public boolean isReady() {
        return ready;
    }
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public WaypointExecutionStatus getExecutionStatus() {
        return mExecutionStatus;
    }
    public void setExecutionStatus(WaypointExecutionStatus executionStatus) {
        this.mExecutionStatus = executionStatus;
    }

    public int getCurrentPointIdx() {
        return currentPointIdx;
    }
    public void setCurrentPointIdx(int currentPointIdx) {
        this.currentPointIdx = currentPointIdx;
    }

    public WaypointStatus getStatus() {
        return mStatus;
    }
    public void setStatus(WaypointStatus status) {
        this.mStatus = status;
    }

    public double getLocationLatitude() {
        return mLocationLatitude;
    }
    public void setLocationLatitude(double latitude) {
        this.mLocationLatitude = latitude;
    }

    public double getLocationLongitude() {
        return mLocationLongitude;
    }
    public void setLocationLongitude(double longitude) {
        this.mLocationLongitude = longitude;
    }

    public float getLocationAltitude() {
        return mLocationAltitude;
    }
    public void setLocationAltitude(final float altitude) {
        mLocationAltitude = altitude;
    }

    public float getLocationHeight() {
        return mLocationHeight;
    }
    public void setLocationHeight(float height) {
        mLocationHeight = height;
    }

    /**
     * Returns 3 when the input is rejected and 0 otherwise; the do-while(false) block lets the
     * check break out to the single return.
     */
    public int load(final String waypointId, final String downloadLink) {
        int result = 0;
        do {
            if (null == waypointId ||
                    null == downloadLink ||
                    waypointId.equals("") ||
                    downloadLink.equals("") ||
                    (downloadLink.length() < 9) ||
                    (!downloadLink.startsWith("http://") &&
                            !downloadLink.startsWith("HTTP://") &&
                            !downloadLink.startsWith("https://") &&
                            !downloadLink.startsWith("HTTPS://"))) {
                // invalid input
                result = 3;
                break;
            }

            try {
                // V1 sends the LOAD_WAYPOINTS service code with the keys id and downloadLink; V2
                // sends upload_waypoints with the keys waypointsId and waypointsFile instead.
                if (mApiV1) {
                    JSONObject param = new JSONObject();
                    param.put("id", waypointId);
                    param.put("downloadLink", downloadLink);

                    HSSDKManager.getInstance()
                            .getMqttManager()
                            .sendPilotControlServiceWithParam(
                                    PilotServiceCode.LOAD_WAYPOINTS.getValue(),
                                    MqttManager.SERVICE_OP_EXECUTE,
                                    param);
                } else {
                    // Only the V2 path clears readiness before uploading; under V1 an earlier
                    // ready value stays.
                    ready = false;
                    JSONObject param = new JSONObject();
                    param.put("waypointsId", waypointId);
                    param.put("waypointsFile", downloadLink);

                    // Each V2 request carries a fresh random UUID as its identifier.
                    HSSDKManager.getInstance()
                            .getMqttManager()
                            .sendPilotServiceV2(
                                    "upload_waypoints",
                                    UUID.randomUUID().toString(),
                                    param);
                }
            } catch (JSONException e) {
                // A JSONException while building the parameters is printed and swallowed, so the
                // method still returns 0 even though nothing was sent.
                e.printStackTrace();
            }

        } while (false);

        return result;
    }

    /**
     * Returns 3 without sending anything while ready is false; otherwise it sends the start
     * command in the current protocol and returns 0 without waiting for a reply.
     */
    public int startMission() {
        int result = 0;
        do {
            if (!ready) {
                // invalid status
                result = 3;
                break;
            }

            if (mApiV1) {
                HSSDKManager.getInstance()
                        .getMqttManager()
                        .sendPilotControlService(
                                PilotServiceCode.START_WAYPOINT_MISSION.getValue(),
                                MqttManager.SERVICE_OP_EXECUTE);
            } else {
                HSSDKManager.getInstance()
                        .getMqttManager()
                        .sendPilotServiceV2(
                                "start_waypoints",
                                UUID.randomUUID().toString(),
                                null);
            }

        } while (false);

        return result;
    }
}
