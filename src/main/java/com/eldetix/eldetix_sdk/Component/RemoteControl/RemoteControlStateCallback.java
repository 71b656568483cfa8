package com.eldetix.eldetix_sdk.Component.RemoteControl;

import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 遥控器状态回调
 */
public interface RemoteControlStateCallback {
    /**
     * 状态上报
     *
     * @param connectionStatus 连接状态
     */
    void onUpdate(ConnStatus connectionStatus);

    /**
     * 控制指令执行结果
     *
     * @param serviceCode 业务码
     * @param result      结果
     */
    void onOperateResult(ServiceCode serviceCode, ServiceResult result);
}
