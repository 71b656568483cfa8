/*
 * Listener for the charger module's status snapshot and for the result of each control command
 * sent to it. The snapshot carries the connection, charge, battery-detection and drone power
 * states along with raw voltage and current.
 */
package com.eldetix.eldetix_sdk.Component.Charger;

import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 充电模块状态回调，均在 UI 线程调用
 */
public interface ChargerStateCallback {
    /**
     * @param voltage 充电电压，单位 0.1V（如 252 即 25.2V）
     * @param current 充电电流，单位 0.1A
     */
    void onUpdate(ConnStatus connectionStatus,
                  ChargeState chargeState,
                  BatteryDetectState batteryDetectState,
                  DroneSwitchState droneSwitchState,
                  int voltage,
                  int current);

    /**
     * serviceCode identifies which command this result answers.
     */
    void onOperateResult(ServiceCode serviceCode, ServiceResult result);
}
