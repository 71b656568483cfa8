/*
 * Keeps the last known remote-controller state (connection, power, USB cable, hygrothermograph)
 * and turns method calls into control requests sent through the MQTT manager from HSSDKManager.
 * Most command methods send one fixed service code with the execute operation. The joystick,
 * native-data and mouse methods first clamp or scale their arguments and build a JSON parameter
 * object. Other code writes state through the setters, and onPost and onOperateReply hand the
 * current connection status or an operation reply to the registered callback on the UI thread.
 */
package com.eldetix.eldetix_sdk.Component.RemoteControl;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.Hygrothermograph;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;
import com.eldetix.eldetix_sdk.Manager.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControl extends BaseComponent {

    /**
     * Starts as DISCONNECTED. onPost reports whatever value is here when its posted runnable runs,
     * not the value at the time onPost was called.
     */
    private ConnStatus mConnectionStatus = ConnStatus.DISCONNECTED;
    private Hygrothermograph mHygrothermograph = new Hygrothermograph();
    private PowerState mRCPowerState = PowerState.POWER_OFF;
    /**
     * Raw int status written only through setRCUSBCableStatus; it reads 0 until that is called.
     */
    private int mRCUSBCableStatus = 0;
    /**
     * Sent as RandomNum by sendUAVNativeData. It is incremented after every call, even when
     * building the JSON fails, and wraps to 0 after 65535, so sent values stay within 0..65535.
     */
    private int UAVNativeDataSentTotal = 0;

    /**
     * Null means no listener. Both callbacks check for null inside the UI runnable, so clearing
     * the callback after posting drops the pending update.
     */
    private RemoteControlStateCallback mRemoteControlStateCallback = null;

    public ConnStatus getConnectionStatus() {
        return mConnectionStatus;
    }

    public void setConnectionStatus(ConnStatus connectionStatus) {
        mConnectionStatus = connectionStatus;
    }

    public Hygrothermograph getHygrothermograph(){
        return mHygrothermograph;
    }

    public PowerState getRCPowerState(){
        return mRCPowerState;
    }

    public void setRCPowerState(PowerState powerState) {
        mRCPowerState = powerState;
    }

    public int getRCUSBCableStatus(){
        return mRCUSBCableStatus;
    }

    public void setRCUSBCableStatus(int rcUSBStatus) {
        mRCUSBCableStatus = rcUSBStatus;
    }

    public void setStateCallback(RemoteControlStateCallback callback){
        mRemoteControlStateCallback = callback;
    }

    /**
     * Posts to the UI thread instead of calling directly, so the callback always runs there and
     * reads mConnectionStatus at run time.
     */
    public void onPost() {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mRemoteControlStateCallback != null) {
                    mRemoteControlStateCallback.onUpdate(mConnectionStatus);
                }
            }
        });
    }

    /**
     * Posts the same way as onPost; code and result are captured by the runnable, so the callback
     * receives them unchanged.
     */
    public void onOperateReply(ServiceCode code,ServiceResult result) {
        ThreadManager.runInUIThread(new Runnable() {
            @Override
            public void run() {
                if (mRemoteControlStateCallback != null) {
                    mRemoteControlStateCallback.onOperateResult(code ,result);
                }
            }
        });
    }

    public void RCTurnOn(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.RC_TURN_ON.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void RCTurnOff(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.RC_TURN_OFF.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void RCUSBPlugIn(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.RC_PLUG_IN.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void RCUSBPullOut(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.RC_PLUG_OUT.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void OneClickTakeoff(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.DRONE_TAKEOFF.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void OneClickReturnToHome(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.DRONE_RETURN_TO_HOME.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * Each axis is clamped to -100..100 and then offset by +200, so sent values lie in 100..300.
     * For example, pitch 150 clamps to 100 and goes out as 300, and pitch -30 goes out as 170.
     */
    public void droneJoystickControl(int pitch,int roll ,int thr,int yaw){
        pitch = pitch >100 ? 100:Math.max(pitch,-100);
        roll = roll >100 ? 100:Math.max(roll,-100);
        thr = thr >100 ? 100:Math.max(thr,-100);
        yaw = yaw >100 ? 100:Math.max(yaw,-100);
        pitch = pitch+200;
        roll = roll+200;
        thr = thr + 200;
        yaw = yaw + 200;
        try {
            // The JSON text is built by concatenating ints, so its keys and numeric values are
            // fixed by the clamped axes above.
            JSONObject jsonObject = new JSONObject("{\"PITCH\":"+pitch+",\"ROLL\":"+roll+",\"THR\":"+thr+",\"YAW\":"+yaw+"}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.DRONE_JOYSTICK_CONTROL.getValue(),MqttManager.SERVICE_OP_EXECUTE,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void hoverTheDrone(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.DRONE_HOVER.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void cameraModeSwitch(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CAMERA_MODE_SWITCH.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void cameraTakesAPhoto(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CAMERA_TAKE_PHOTO.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void cameraTakesAVideo(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CAMERA_TAKE_VIDEO.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void cameraZoomsIn(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CAMERA_ZOOM_IN.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void cameraZoomsOut(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.CAMERA_ZOOM_OUT.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void pitchUpGimble(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.GIMBLE_PITCH_UP.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void pitchDownGimble(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.GIMBLE_PITCH_DOWN.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    public void RePairRCWithDrone(){
        HSSDKManager.getInstance().getMqttManager().sendControlService(ServiceCode.RC_RE_PAIR.getValue(),MqttManager.SERVICE_OP_EXECUTE);
    }

    /**
     * Scales floats to ints before sending: temperature is multiplied by 10 and offset by 1000,
     * and voltages are multiplied by 100, with the cast truncating toward zero. For example,
     * batteryTem 25.5 gives 255 + 1000 = 1255, batteryU 15.5 gives 1550 and remoteU 4.25 gives
     * 425.
     */
    public void sendUAVNativeData(float batteryTem,float batteryU,PowerState powerState,float remoteU){
        int batteryTemInt = (int) (batteryTem*10 + 1000);
        int batteryUInt = (int)(batteryU*100);
        int remoteUInt = (int)(remoteU*100);
        try {
            // RemoteState is the PowerState ordinal. A null powerState throws NullPointerException
            // here, before the counter below is reached.
            JSONObject jsonObject = new JSONObject("{\"BatteryTem\":"+batteryTemInt+",\"BatteryU\":"+batteryUInt+",\"RemoteState\":"+powerState.ordinal()+",\"RemoteU\":"+remoteUInt+",\"RandomNum\":"+UAVNativeDataSentTotal+"}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.UAV_RC_NATIVE_DATA.getValue(),MqttManager.SERVICE_OP_EXECUTE,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The counter advances after the send attempt, so the first message carries RandomNum 0.
        UAVNativeDataSentTotal++;
        if(UAVNativeDataSentTotal > 65535) UAVNativeDataSentTotal = 0;
    }

    /**
     * x and y are clamped to 0..4000, so -5 becomes 0 and 5000 becomes 4000. wheel is passed
     * through unchanged, the first two RWTABLE entries are always 0 and RTABLE is always [0].
     */
    public void remoteMouseControl(int x,int y,short wheel){
        x = x > 4000 ? 4000:Math.max(x,0);
        y = y > 4000 ? 4000:Math.max(y,0);
        try {
            JSONObject jsonObject = new JSONObject("{\"RTABLE\":[0],\"RWTABLE\":[0,0,"+x+","+y+","+wheel+"]}");
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.REMOTE_MOUSE_CONTROL.getValue(),MqttManager.SERVICE_OP_EXECUTE,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
