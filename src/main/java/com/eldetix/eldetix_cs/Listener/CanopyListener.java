/*
 * Callback whose onPost delivers canopy connection status with canopy state, plus inherited
 * ComponentListener callbacks.
 */
package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.Canopy.CanopyState;
import com.eldetix.eldetix_sdk.Component.ConnStatus;

public interface CanopyListener extends ComponentListener {
    public void onPost(
            ConnStatus connStatus,
            CanopyState canopyState);
}
