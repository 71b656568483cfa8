/*
 * Base callbacks that every component listener in this package extends: onOperationResult reports
 * a service call's outcome, and onSetParam and onGetParam report parameter writes and reads.
 */
package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

public interface ComponentListener {
    public void onOperationResult(
            ServiceCode serviceCode,
            ServiceResult serviceResult);
    public void onSetParam(
            ServiceResult serviceResult,
            ConfigParameter configParameter,
            ConfigFailReason configFailReason);
    /**
     * value is the int read for configParameter; this interface does not say what it holds when
     * serviceResult reports failure.
     */
    public void onGetParam(
            ServiceResult serviceResult,
            ConfigParameter configParameter,
            int value);
}
