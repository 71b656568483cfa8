package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;

public interface EdgeListener extends ComponentListener {
    /**
     * Reports androidPowerState and nvidiaPowerState as two separate values of one type.
     */
    public void onPost(
            PowerState androidPowerState,
            PowerState nvidiaPowerState);
}
