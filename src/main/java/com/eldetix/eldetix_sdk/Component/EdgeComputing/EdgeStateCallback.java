package com.eldetix.eldetix_sdk.Component.EdgeComputing;

import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 边缘计算状态回调
 */
public interface EdgeStateCallback {
    /**
     * 状态上报
     *
     * @param androidPower Android电源状态
     * @param nvidiaPower  NVIDIA电源状态
     */
    void onUpdate(PowerState androidPower, PowerState nvidiaPower);

    /**
     * 控制指令执行结果
     *
     * @param serviceCode 业务码
     * @param result      结果
     */
    void onOperateResult(ServiceCode serviceCode, ServiceResult result);
}
