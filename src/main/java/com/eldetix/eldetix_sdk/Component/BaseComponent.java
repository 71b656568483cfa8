package com.eldetix.eldetix_sdk.Component;

import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 机巢各组件的基类。默认不做任何事，有状态上报或控制回复的组件覆盖对应方法。
 */
public abstract class BaseComponent {

    /** 状态上报 */
    public void onPost() {
    }

    /** 控制类服务指令的回复 */
    public void onOperateReply(ServiceCode serviceCode, ServiceResult result) {
    }
}
