package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * @description: 状态属性更新回调
 */
public interface PilotStateCallback {
    /**
     * 飞行管制状态变化
     *
     * @param oldState old
     * @param newState new
     */
    void onDroneStateChange(DroneState oldState, DroneState newState);

    /**
     * 业务执行结果
     *
     * @param serviceCode 业务码
     * @param result      结果
     */
    void onOperateResult(PilotServiceCode serviceCode, ServiceResult result);

    /**
     * 自动刷新
     */
    void onUpdate();
}
