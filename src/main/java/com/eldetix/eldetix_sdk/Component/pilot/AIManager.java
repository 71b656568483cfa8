/*
 * Stores AI task values (login flag, task status, input and output stream strings) that other code
 * sets, and sends start and stop AI-task requests as pilot control services with the execute
 * operation through the MQTT manager. startTask and stopTask do not read or change the stored
 * values; the status changes only through setTaskStatus.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;

public class AIManager {

    private boolean logined;
    /**
     * Unknown until set. The stream strings start empty rather than null.
     */
    private AITaskStatus taskStatus = AITaskStatus.Unknown;
    private String inputStream = "";
    private String outputStream = "";

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public AITaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(AITaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getInputStream() {
        return inputStream;
    }

    public void setInputStream(String inputStream) {
        this.inputStream = inputStream;
    }

    public String getOutputStream() {
        return outputStream;
    }

    public void setOutputStream(String outputStream) {
        this.outputStream = outputStream;
    }

    public void startTask() {
        HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.START_AI_TASK.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

    public void stopTask() {
        HSSDKManager.getInstance().getMqttManager().sendPilotControlService(PilotServiceCode.STOP_AI_TASK.getValue(), MqttManager.SERVICE_OP_EXECUTE);
    }

}
