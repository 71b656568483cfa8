/*
 * onPost reports only the remote control's connection status.
 */
package com.eldetix.eldetix_cs.Listener;

import com.eldetix.eldetix_sdk.Component.ConnStatus;

public interface RemoteControlListener extends ComponentListener {
    public void onPost(
            ConnStatus connStatus);
}
