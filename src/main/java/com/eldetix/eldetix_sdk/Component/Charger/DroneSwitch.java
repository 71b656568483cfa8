/*
 * Keeps the last reported drone power state and sends power-on and power-off commands over MQTT
 * through the SDK's shared manager. Sending a command does not touch the cached state; it changes
 * only when a caller stores a new report with setDroneStatus.
 */
package com.eldetix.eldetix_sdk.Component.Charger;

import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;

/**
 * 无人机开关机控制
 */
public class DroneSwitch {

    /** 无人机开关机状态 */
    private DroneSwitchState mDroneStatus = DroneSwitchState.DRONE_STATUS_UNKNOWN;

    public DroneSwitchState getDroneStatus() {
        return mDroneStatus;
    }

    public void setDroneStatus(DroneSwitchState droneStatus) {
        mDroneStatus = droneStatus;
    }

    /** 无人机开机，回复经 Charger 的回调送出 */
    public void turnDroneON() {
        // Nothing is returned and no state changes here, so the caller must wait for the reply
        // before assuming the drone is on.
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.BATTERY_TURN_ON.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /** 无人机关机 */
    public void turnDroneOFF() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.BATTERY_TURN_OFF.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }
}
