/*
 * Connects app code to the station's messaging layer in both directions. Outbound, the command
 * methods fetch the MQTT manager from the HSSDKManager singleton and send either a service code
 * with the execute operation or a config get or set keyed by parameter index. Inbound, onThingPost
 * and the on*Reply methods take already-decoded replies and hand a runnable to
 * ThreadManager.runInUIThread, which forwards them to the registered ControlCenterStateCallback.
 * onThingPost also overwrites the one Thing instance that getThing exposes. A packet counter is
 * kept across calls to sendUAVNativeData.
 */
package com.eldetix.eldetix_sdk.Component.ControlCenter;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Manager.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCenter extends BaseComponent {
    /**
     * Null until setStateCallback runs. Each runnable reads this field when it executes, not when
     * it is scheduled, so a callback set or cleared in between decides whether the reply is
     * delivered.
     */
    private ControlCenterStateCallback mControlCenterStateCallback = null;
    /**
     * Created once and then overwritten field by field on every onThingPost, so it always reflects
     * the newest event rather than a history.
     */
    private Thing mThing;

    /**
     * Sequence number written as RandomNum into each native-data payload. It wraps from 65535 back
     * to 0.
     */
    private int UAVNativeDataSentTotal;

    public ControlCenter() {
        this.mThing = new Thing();
        this.UAVNativeDataSentTotal = 0;
    }

    /**
     * Replaces any earlier callback. Passing null quietly stops delivery of later replies.
     */
    public void setStateCallback(ControlCenterStateCallback callback) {
        this.mControlCenterStateCallback = callback;
    }

    /**
     * The shared Thing is updated before the callback is scheduled, so onThingsPost always finds
     * this event or a newer one in getThing. The stored code goes through ThingCode.convert, which
     * turns unknown values into THING_CODE_NOT_AVAILABLE, while the callback still receives the
     * raw int.
     */
    public void onThingPost(final ThingLevel level, final int code, final int alarm, final String fileName) {
        mThing.setLevel(level);
        mThing.setCode(ThingCode.convert(code));
        mThing.setParam(alarm, fileName);

        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if(mControlCenterStateCallback != null) {
                    mControlCenterStateCallback.onThingsPost(level, code);
                }
            }
        });
    }

    /**
     * This handler and the reply handlers below capture their arguments as finals and forward them
     * unchanged inside a deferred runnable, so the callback can run after the method has returned.
     */
    public void onOperateReply(final ServiceCode code, final ServiceResult result) {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if(mControlCenterStateCallback != null) {
                    mControlCenterStateCallback.onOperateResult(code, result);
                }
            }
        });
    }

    public void onGetConfigVersionInfoReply(final int version, final int paramNum) {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if(mControlCenterStateCallback != null) {
                    mControlCenterStateCallback.onGetConfigVersionInfo(version, paramNum);
                }
            }
        });
    }

    public void onGetConfigReply(final ServiceResult result,
                                 final ConfigParameter paramIndex,
                                 final int value) {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if(mControlCenterStateCallback != null) {
                    mControlCenterStateCallback.onGetConfig(result, paramIndex, value);
                }
            }
        });
    }

    public void onSetConfigReply(final ServiceResult result,
                                 final ConfigParameter paramIndex,
                                 final ConfigFailReason reason) {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if(mControlCenterStateCallback != null) {
                    mControlCenterStateCallback.onSetConfig(result, paramIndex, reason);
                }
            }
        });
    }

    /**
     * Sends SYSTEM_RESET with the execute operation and returns right away; nothing here waits for
     * or checks a result.
     */
    public void resetSystem() {
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.SYSTEM_RESET.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * Each deprecated Shortcut* method sends exactly the same service code as its OneClick*
     * counterpart, so the two names are interchangeable.
     */
    @Deprecated
    public void ShortcutReadyFlying() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_FLIGHT_PREPARATION.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void OneClickFlightPreparation() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_FLIGHT_PREPARATION.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void ShortcutReadyFlyingStop() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_FLIGHT_PREPARATION_STOP.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void OneClickFlightPreparationStop() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_FLIGHT_PREPARATION_STOP.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void ShortcutCharging() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_CHARGING.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void OneClickCharging() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_CHARGING.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void ShortcutChargingStop() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_CHARGING_STOP.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void OneClickChargingStop() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_CHARGING_STOP.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void ShortcutChargingEnforcedly() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_CHARGING_ENFORCEDLY.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void OneClickChargingEnforcedly() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.ONE_CLICK_CHARGING_ENFORCEDLY.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * Only these four alarm codes are sent. Any other ServiceCode, including null, which compares
     * safely with ==, is silently dropped.
     */
    public void sendAnAlert(ServiceCode code) {
        if(code == ServiceCode.ALARM_CANOPY_ERR_OPEN
                || code == ServiceCode.ALARM_UVA_TAKE_OFF_READY
                || code == ServiceCode.ALARM_UVA_TAKE_OFF
                || code == ServiceCode.ALARM_UVA_HOMEWARD_VOYAGE) {
            HSSDKManager.getInstance().getMqttManager().sendControlService(code.getValue(), MqttManager.SERVICE_OP_EXECUTE);
        }
    }


    /** START OF SHORTCUT COMMAND
     *
    **/

    @Deprecated
    public void OneClickTakeoff() {
        HSSDKManager.getInstance().getMqttManager()
                .sendControlService(ServiceCode.DRONE_TAKEOFF.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void OneClickReturnToHome() {
        HSSDKManager.getInstance().getMqttManager()
                .sendControlService(ServiceCode.DRONE_RETURN_TO_HOME.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void droneJoystickControl(int pitch, int roll, int throttle, int yaw) {
        // Each axis is clamped to -100..100 and then shifted by 200, so the sent range is
        // 100..300. For example, a pitch of 150 becomes 100 and then 300, and a pitch of -30
        // becomes 170.
        pitch = pitch > 100 ? 100 : Math.max(pitch, -100);
        roll = roll > 100 ? 100 : Math.max(roll, -100);
        throttle = throttle > 100 ? 100 : Math.max(throttle, -100);
        yaw = yaw > 100 ? 100 : Math.max(yaw, -100);

        pitch = pitch + 200;
        roll = roll + 200;
        throttle = throttle + 200;
        yaw = yaw + 200;

        try {
            // The JSON is assembled as text and then parsed. If parsing throws, the catch only
            // prints the stack trace and nothing is sent.
            JSONObject param = new JSONObject("{\"PITCH\":" + pitch + ",\"ROLL\":" + roll + ","
                    + "\"THR\":" + throttle + "," + "\"YAW\":" + yaw + "}");

            HSSDKManager.getInstance().getMqttManager().
                    sendControlServiceWithParam(ServiceCode.DRONE_JOYSTICK_CONTROL.getValue(), MqttManager.SERVICE_OP_EXECUTE, param);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void hoverTheDrone() {
        HSSDKManager.getInstance().getMqttManager()
                .sendControlService(ServiceCode.DRONE_HOVER.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void cameraModeSwitch() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.CAMERA_MODE_SWITCH.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void cameraTakesAPhoto() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.CAMERA_TAKE_PHOTO.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void cameraTakesAVideo() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.CAMERA_TAKE_VIDEO.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void pitchUpGimble() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.GIMBLE_PITCH_UP.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    @Deprecated
    public void pitchDownGimble() {
        HSSDKManager.getInstance().getMqttManager().
                sendControlService(ServiceCode.GIMBLE_PITCH_DOWN.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    /** END OF SHORTCUT COMMAND
     *
     **/

    /**
     * Sends the drone's native data: battery temperature as tenths offset by 1000,
     * voltages in hundredths, the remote state ordinal and a rolling packet counter (0..65535).
     */
    @Deprecated
    public void sendUAVNativeData(float batteryTem, float batteryU, PowerState remoteState, float remoteU) {
        // The int casts drop the fraction toward zero. For example, batteryTem -5.0 gives 950 and
        // batteryU 12.5 gives 1250. remoteState must not be null, since ordinal() is called on it
        // and the resulting exception is not caught.
        int tem = (int)(batteryTem * 10 + 1000);
        int U = (int)(batteryU * 100);
        int rU = (int)(remoteU * 100);

        try {
            JSONObject param = new JSONObject("{\"BatteryTem\":" + tem + ",\"BatteryU\":" + U + ","
                    + "\"RemoteState\":" + remoteState.ordinal() + "," + "\"RemoteU\":" + rU + ","
                    + "\"RandomNum\":" + UAVNativeDataSentTotal + "}");

            HSSDKManager.getInstance().getMqttManager().
                    sendControlServiceWithParam(ServiceCode.UAV_RC_NATIVE_DATA.getValue(), MqttManager.SERVICE_OP_EXECUTE, param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The counter advances whether or not the send actually happened.
        UAVNativeDataSentTotal++;

        if(UAVNativeDataSentTotal > 65535)
            UAVNativeDataSentTotal = 0;
    }

    /**
     * The version is read as an ordinary get of parameter index 0.
     */
    public void getConfigVersionInfo() {
        getConfigParameter(ConfigParameter.SERVICE_PARAM_VERSION);
    }

    public void getConfigParameter(ConfigParameter param) {
        // Sends only the parameter's index; a null param throws from getValue() before anything is
        // sent.
        HSSDKManager.getInstance().getMqttManager().sendConfigParamGet(param.getValue());
    }

    public void setConfigParameter(ConfigParameter param, int value) {
        // The value is sent exactly as given, with no range check at this level.
        HSSDKManager.getInstance().getMqttManager().sendConfigParamSet(param.getValue(), value);
    }

    /**
     * Returns the live shared instance, not a copy. Its fields are null until the first
     * onThingPost.
     */
    public Thing getThing() {
        return mThing;
    }
}
