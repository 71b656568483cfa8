/*
 * Stores achievement progress (file total, uploaded count, management status) that other code
 * sets, and requests an upload by sending a bucket and path as JSON parameters of a pilot control
 * service. uploadAchievement neither reads nor updates the counters or the status.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AchievementManager {

    private int fileTotal = 0;
    private int uploadedNum = 0;
    /**
     * Starts at INIT, the same value AchievementMntStatus.convert returns for unknown codes.
     */
    private AchievementMntStatus mntStatus = AchievementMntStatus.INIT;

    public int getFileTotal() {
        return fileTotal;
    }

    public void setFileTotal(int fileTotal) {
        this.fileTotal = fileTotal;
    }

    public int getUploadedNum() {
        return uploadedNum;
    }

    public void setUploadedNum(int uploadedNum) {
        this.uploadedNum = uploadedNum;
    }

    public AchievementMntStatus getMntStatus() {
        return mntStatus;
    }

    public void setMntStatus(AchievementMntStatus mntStatus) {
        this.mntStatus = mntStatus;
    }

    /**
     * Sends nothing when either argument is null or empty. For example, ("b", "") is dropped
     * silently, with no return value or callback to signal it.
     */
    public void uploadAchievement(String bucket, String path) {
        // The null checks come first so that the equals calls never run on a null reference.
        if (bucket != null && path != null && !bucket.equals("") && !path.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("bucket", bucket);
                jsonObject.put("path", path);
                HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(PilotServiceCode.UPLOAD_ACHIEVEMENT.getValue(),MqttManager.SERVICE_OP_EXECUTE,jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

}
