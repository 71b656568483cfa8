/*
 * Listener for the SDK lifecycle: registration, server connection and loss, product connection,
 * and per-component connection changes.
 */
package com.eldetix.eldetix_sdk.Manager;

import com.eldetix.eldetix_sdk.Component.BaseComponent;
import com.eldetix.eldetix_sdk.Component.ConnStatus;

/**
 * SDK 注册、服务器与设备连接状态回调，均在 UI 线程调用
 */
public interface SDKManagerCallback {
    void onRegister();

    /**
     * reconnect tells a reconnection apart from a first connection.
     */
    void onServerConnected(boolean reconnect, String serverURI);

    void onServerDisconnected(Throwable cause);

    /** 参数为设备名，可用于 HSSDKManager.getProduct */
    void onProductConnected(String deviceName);

    void onProductDisconnected();

    void onComponentChanged(BaseComponent component, ConnStatus connStatus);
}
