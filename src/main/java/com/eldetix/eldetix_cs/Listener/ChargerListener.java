package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.Charger.BatteryDetectState;
import com.eldetix.eldetix_sdk.Component.Charger.ChargeState;
import com.eldetix.eldetix_sdk.Component.Charger.DroneSwitchState;
import com.eldetix.eldetix_sdk.Component.ConnStatus;

public interface ChargerListener extends ComponentListener {
    /**
     * Voltage and charging current arrive as plain ints; this interface does not fix their
     * units.
     */
    public void onPost(
            ConnStatus connStatus,
            ChargeState chargeState,
            BatteryDetectState batteryDetectState,
            DroneSwitchState droneSwitchState,
            int chargeVoltage,
            int chargeCurrent);
}
