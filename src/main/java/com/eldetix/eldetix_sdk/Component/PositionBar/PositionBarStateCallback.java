package com.eldetix.eldetix_sdk.Component.PositionBar;

import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 调位横梁状态回调
 */
public interface PositionBarStateCallback {
    /**
     * 状态上报
     *
     * @param connectionStatus 连接状态
     * @param positionBarState 横梁工作状态
     */
    void onUpdate(ConnStatus connectionStatus, PositionBarState positionBarState);

    /**
     * 控制指令执行结果
     *
     * @param serviceCode 业务码
     * @param result      结果
     */
    void onOperateResult(ServiceCode serviceCode, ServiceResult result);
}
