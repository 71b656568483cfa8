/*
 * Setter-only holder for a gimbal's connection status and its pitch and yaw angles, which start at
 * zero.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * 云台
 */
public class Gimbal {
    /** 连接状态 */
    private ConnStatus connectionStatus = ConnStatus.DISCONNECTED;

    /** 俯仰角 */
    private float pitch = 0;

    /** 偏航角 */
    private float yaw = 0;

    public void setConnectionStatus(ConnStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * The angle is stored with no range check or normalisation.
     */
    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }
}
