package com.eldetix.eldetix_sdk.Component.Canopy;

import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 舱盖状态回调
 */
public interface CanopyStateCallback {
    /**
     * 状态上报
     *
     * @param connectionStatus 连接状态
     * @param canopyState      舱盖工作状态
     */
    void onUpdate(ConnStatus connectionStatus, CanopyState canopyState);

    /**
     * 控制指令执行结果
     *
     * @param serviceCode 业务码
     * @param result      结果
     */
    void onOperateResult(ServiceCode serviceCode, ServiceResult result);
}
