/*
 * Holds the last known power, gear and door state of a winch and sends its commands. Every command
 * goes through the MQTT manager under the MOORING_WINCH_CONTROL service code with the execute
 * operation. The commands differ only in their JSON parameter, built from the keys switch,
 * runlevel or rundoor. No command updates the state fields, which change only through the setters;
 * switchState and runLevel start as null.
 */
package com.eldetix.eldetix_sdk.Component.Canopy;

import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绞盘
 */
public class MooringWinch {

    /** 电源状态 */
    private PowerState switchState;

    /** 运行档位 */
    private SpeedLevel runLevel;

    /** 舱门状态 */
    private CanopyState doorState = CanopyState.CANOPY_STATUS_UNKNOWN;

    public PowerState getSwitchState() {
        return switchState;
    }

    public void setSwitchState(PowerState switchState) {
        this.switchState = switchState;
    }

    public SpeedLevel getRunLevel() {
        return runLevel;
    }

    public void setRunLevel(SpeedLevel runLevel) {
        this.runLevel = runLevel;
    }

    public CanopyState getDoorState() {
        return doorState;
    }

    public void setDoorState(CanopyState doorState) {
        this.doorState = doorState;
    }

    /**
     * 电源打开
     * {"switch":1}
     */
    public void powerOn() {
        try {
            // Sends only the switch key, while powerOff also sends runlevel 0.
            JSONObject params = new JSONObject("{\"switch\":1}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 电源关闭
     * {"switch":0, "runlevel":0}
     */
    public void powerOff() {
        try {
            JSONObject params = new JSONObject("{\"switch\":0, \"runlevel\":0}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动绞盘
     * 例：启动绞盘一档
     * {"runlevel":1}
     *
     * @param speedLevel   档位
     */
    public void StartTwistRopes(SpeedLevel speedLevel) {
        try {
            // runlevel is the enum's declaration position, so POWER_OFF sends 0, GEAR_1ST sends 1
            // and GEAR_2ND sends 2. A null speedLevel throws NullPointerException, which the
            // JSONException catch does not handle.
            JSONObject params = new JSONObject("{\"runlevel\":" + speedLevel.ordinal() + "}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void doorReset() {
        try {
            // rundoor is the last decimal digit of the canopy service code plus one; for example,
            // a code ending in 3 sends rundoor 4. Renumbering the codes in ServiceCode therefore
            // changes the values sent here.
            JSONObject params = new JSONObject("{\"rundoor\":" + (ServiceCode.CANOPY_RESET.getValue() % 10 + 1) + "}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 舱门打开
     */
    public void doorOpen() {
        try {
            // Same derivation with CANOPY_OPEN, so the door-open value follows the code
            // Canopy.startOpening sends.
            JSONObject params = new JSONObject("{\"rundoor\":" + (ServiceCode.CANOPY_OPEN.getValue() % 10 + 1) + "}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 舱门关闭
     */
    public void doorClose() {
        try {
            // Same derivation with CANOPY_CLOSE.
            JSONObject params = new JSONObject("{\"rundoor\":" + (ServiceCode.CANOPY_CLOSE.getValue() % 10 + 1) + "}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 舱门急停
     */
    public void doorEmergencyStop() {
        try {
            // Same derivation with CANOPY_STOP, the code Canopy.emergencyStop sends.
            JSONObject params = new JSONObject("{\"rundoor\":" + (ServiceCode.CANOPY_STOP.getValue() % 10 + 1) + "}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
