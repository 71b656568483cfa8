/*
 * Holds a landing guide route (target position, heading, loiter radius, heights, distance, hover
 * side and airspeed) with accessors, and sends a route to the pilot service through update. update
 * builds its payload only from its arguments and never writes them into the fields. A caller that
 * wants the stored values to match what was sent must call the setters too. The ready flag is
 * never part of the payload.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingGuideInfo {
    /**
     * These fields have no access modifier, so any class in this package can read or write them
     * directly without going through the setters.
     */
    double lat;
    double lng;
    float alt;
    float heading;
    short radius;
    short transitionHeight;
    short distance;
    /**
     * According to the update documentation, 0 means hover inside the radius and 1 means outside.
     * No other value is rejected here.
     */
    byte hoverDir;
    float tarCAS;
    short convertHeight;
    boolean ready;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public float getAlt() {
        return alt;
    }

    public void setAlt(float alt) {
        this.alt = alt;
    }

    public float getHeading() {
        return heading;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }

    public short getRadius() {
        return radius;
    }

    public void setRadius(short radius) {
        this.radius = radius;
    }

    public short getTransitionHeight() {
        return transitionHeight;
    }

    public void setTransitionHeight(short transitionHeight) {
        this.transitionHeight = transitionHeight;
    }

    public short getDistance() {
        return distance;
    }

    public void setDistance(short distance) {
        this.distance = distance;
    }

    public byte getHoverDir() {
        return hoverDir;
    }

    public void setHoverDir(byte hoverDir) {
        this.hoverDir = hoverDir;
    }

    public float getTarCAS() {
        return tarCAS;
    }

    public void setTarCAS(float tarCAS) {
        this.tarCAS = tarCAS;
    }

    public short getConvertHeight() {
        return convertHeight;
    }

    public void setConvertHeight(short convertHeight) {
        this.convertHeight = convertHeight;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * 更新降落引导路线
     *
     * @param lat              纬度
     * @param lng              经度
     * @param alt              高度
     * @param heading          航向角
     * @param radius           半径
     * @param transitionHeight 转入高度
     * @param distance         距离
     * @param hoverDir         悬停方向 0：悬停半径内，1：悬停半径外
     * @param tarCAS           目标空速（转入悬停，单位 m/s）
     * @param convertHeight    转向高度（单位m）
     */
    public void update(double lat, double lng, float alt, float heading, short radius,
                       short transitionHeight, short distance, byte hoverDir, float tarCAS, short convertHeight) {
        try {
            // Builds the JSON by concatenating numbers into a string and parsing it. For example,
            // lat 30.5, lng 120.1 and hoverDir 1 give
            // {"lat":30.5,"lng":120.1,...,"hoverDir":1,...}. The key names here must match the
            // ones the pilot service reads.
            JSONObject params = new JSONObject(
                    "{\"lat\":" + lat +
                            ",\"lng\":" + lng +
                            ",\"alt\":" + alt +
                            ",\"heading\":" + heading +
                            ",\"radius\":" + radius +
                            ",\"transitionHeight\":" + transitionHeight +
                            ",\"distance\":" + distance +
                            ",\"hoverDir\":" + hoverDir +
                            ",\"tarCAS\":" + tarCAS +
                            ",\"convertHeight\":" + convertHeight +
                            "}"
            );
            // Sent with the execute operation under UPDATE_LANDING_GUIDE_ROUTE, whose wire code is
            // 51.
            HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(
                    PilotServiceCode.UPDATE_LANDING_GUIDE_ROUTE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            // A parse failure is printed and swallowed. update returns normally, so the caller
            // gets no sign that nothing was sent.
            e.printStackTrace();
        }
    }
}
