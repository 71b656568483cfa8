/*
 * Callback for air conditioner updates: onPost delivers connection status with working mode,
 * beside the shared ComponentListener callbacks.
 */
package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.AirConditioner.AirConditionerWorkingMode;
import com.eldetix.eldetix_sdk.Component.ConnStatus;

public interface AirConditionerListener extends ComponentListener {
    public void onPost(
            ConnStatus connStatus,
            AirConditionerWorkingMode airConditionerWorkingMode);
}
