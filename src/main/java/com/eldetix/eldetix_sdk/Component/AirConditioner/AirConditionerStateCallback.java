/*
 * Receives air conditioner posts and command replies; AirConditioner calls both methods from
 * Runnables it passes to ThreadManager.runInUIThread.
 */
package com.eldetix.eldetix_sdk.Component.AirConditioner;

import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 空调状态回调，均在 UI 线程调用
 */
public interface AirConditionerStateCallback {
    void onUpdate(ConnStatus connectionStatus, AirConditionerWorkingMode workingMode);

    void onOperateResult(ServiceCode serviceCode, ServiceResult result);
}
