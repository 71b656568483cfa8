/*
 * Keeps the progress of a firmware update and sends update requests for two modules. The update
 * state and both sizes start at UPDATE_STATE_COMPLETED and zero, and only their setters change
 * them; the two upgrade methods neither read nor change them. Each upgrade method puts the
 * firmware path and name into a JSON object and sends it with its own ServiceCode through the
 * MqttManager from HSSDKManager.
 */
package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 固件升级器
 */
public class FirmwareUpdater
{
    private FirmwareUpdateState mUpdateState = FirmwareUpdateState.UPDATE_STATE_COMPLETED;
    private int mFirmwareFileSize = 0;
    private int mReceivedSize = 0;

    public FirmwareUpdateState getUpdateState() {
        return mUpdateState;
    }
    public void setUpdateState(FirmwareUpdateState updateState) {
        mUpdateState = updateState;
    }

    public int getFirmwareFileSize() {
        return mFirmwareFileSize;
    }
    public void setFirmwareFileSize(int firmwareFileSize) {
        mFirmwareFileSize = firmwareFileSize;
    }

    public int getReceivedSize() {
        return mReceivedSize;
    }
    public void setReceivedSize(int receivedSize) {
        mReceivedSize = receivedSize;
    }

    /**
     * 对T100模块进行升级
     * @param firmwarePath 升级固件文件路径
     * @param firmwareName 固件文件名
     */
    public void upgradeForT100(String firmwarePath, String firmwareName)
    {
        try
        {
            JSONObject jsonParam = new JSONObject();
            // String.valueOf turns a null argument into the text "null", so a missing path or name
            // is sent as that word.
            jsonParam.put("SERVICE_PATH", String.valueOf(firmwarePath));
            jsonParam.put("UPDATE_NAME", String.valueOf(firmwareName));
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.T100_UPDATE.getValue(), MqttManager.SERVICE_OP_EXECUTE, jsonParam);
        } catch (JSONException e) {
            // A JSONException from put ends the method before the send, so no request goes out and
            // the caller sees no error.
            e.printStackTrace();
        }
    }

    /**
     * 对CAN模块进行升级
     * @param firmwarePath 升级固件文件路径
     * @param firmwareName 固件文件名
     */
    public void upgradeForCAN(String firmwarePath, String firmwareName)
    {
        try
        {
            JSONObject jsonParam = new JSONObject();
            // Uses the same keys as upgradeForT100; only the ServiceCode (CAN_UPDATE) differs.
            jsonParam.put("SERVICE_PATH", String.valueOf(firmwarePath));
            jsonParam.put("UPDATE_NAME", String.valueOf(firmwareName));
            HSSDKManager.getInstance().getMqttManager().sendControlServiceWithParam(ServiceCode.CAN_UPDATE.getValue(), MqttManager.SERVICE_OP_EXECUTE, jsonParam);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
