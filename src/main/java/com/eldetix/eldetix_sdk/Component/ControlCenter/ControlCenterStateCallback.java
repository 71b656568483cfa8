/*
 * Listener for the control centre: status refreshes, event posts, command results, and replies to
 * configuration reads and writes.
 */
package com.eldetix.eldetix_sdk.Component.ControlCenter;

import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 中控状态回调，均在 UI 线程调用
 */
public interface ControlCenterStateCallback {
    void onUpdate();

    /** 事件上报，code 为原始事件码 */
    void onThingsPost(ThingLevel level, int code);

    void onOperateResult(ServiceCode serviceCode, ServiceResult result);

    /**
     * Reports the configuration table's version and how many parameters it holds.
     */
    void onGetConfigVersionInfo(int version, int paramNum);

    void onGetConfig(ServiceResult result, ConfigParameter param, int value);

    void onSetConfig(ServiceResult result, ConfigParameter param, ConfigFailReason reason);
}
