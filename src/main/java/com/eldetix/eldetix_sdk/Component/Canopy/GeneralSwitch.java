/*
 * Holds the last known V200 fan power state and sends fan on and off commands. Both commands send
 * a fixed JSON parameter under the MOORING_WINCH_CONTROL service code with the execute operation.
 * Neither command changes v200FanStatus, which changes only through its setter.
 */
package com.eldetix.eldetix_sdk.Component.Canopy;

import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用开关
 */
public class GeneralSwitch {
    /** V200风扇开关状态 */
    private PowerState v200FanStatus;

    public PowerState getV200FanStatus() {
        return v200FanStatus;
    }

    public void setV200FanStatus(PowerState v200FanStatus) {
        this.v200FanStatus = v200FanStatus;
    }

    /**
     * V200风扇开
     * {"v200_relay1":1}
     */
    public void v200FanPowerOn() {
        try {
            // v200_relay1 is 1 here and 2 in v200FanPowerOff, and the JSON is a fixed literal.
            JSONObject params = new JSONObject("{\"v200_relay1\":1}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * V200风扇关
     * {"v200_relay1":2}
     */
    public void v200FanPowerOff() {
        try {
            JSONObject params = new JSONObject("{\"v200_relay1\":2}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.MOORING_WINCH_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
