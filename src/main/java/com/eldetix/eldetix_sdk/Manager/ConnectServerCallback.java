package com.eldetix.eldetix_sdk.Manager;

/**
 * 连接服务器回调，MqttManager 只保存它
 */
public interface ConnectServerCallback {
}
