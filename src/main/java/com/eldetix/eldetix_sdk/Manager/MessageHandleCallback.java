/*
 * Declares one handler for each kind of incoming JSON message for an implementer to receive: thing
 * properties, posts from device parts such as the canopy, charger and air conditioner, service
 * replies in V1 and V2 forms, login and heartbeat. The interface is package-private, so only types
 * in the manager package can implement or refer to it.
 */
package com.eldetix.eldetix_sdk.Manager;

import org.json.JSONObject;

interface MessageHandleCallback {
    void onThing(final JSONObject message);
    void onPilotThing(final JSONObject message);
    void onCanopyPost(final JSONObject message);
    void onPilotPost(final JSONObject message);
    void onPilotPostV2(final JSONObject message);
    void onEdgeComputingPost(final JSONObject message);
    void onChargePost(final JSONObject message);
    void onRemoteControlPost(final JSONObject message);
    void onAirConditionerPost(final JSONObject message);
    void onPositionBarPost(final JSONObject message);
    void onServiceReply(final JSONObject message);
    void onPilotServiceReply(final JSONObject message);
    void onPilotServiceReplyV2(final JSONObject message);
    void onLogin(final JSONObject message);
    void onHeartbeat(final JSONObject message);
}
