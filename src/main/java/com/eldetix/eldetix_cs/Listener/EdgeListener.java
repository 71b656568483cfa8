package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;

public interface EdgeListener extends ComponentListener {
    /**
     * Reports powerState and svrPowerState as two separate values of one type.
     */
    public void onPost(
            PowerState powerState,
            PowerState svrPowerState);
}
