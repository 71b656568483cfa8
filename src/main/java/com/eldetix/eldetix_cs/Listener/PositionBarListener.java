/*
 * Callback whose onPost delivers position bar connection status with its state, plus inherited
 * ComponentListener callbacks.
 */
package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.ConnStatus;
import com.eldetix.eldetix_sdk.Component.PositionBar.PositionBarState;

public interface PositionBarListener extends ComponentListener {
    public void onPost(
            ConnStatus connStatus,
            PositionBarState positionBarState);
}
