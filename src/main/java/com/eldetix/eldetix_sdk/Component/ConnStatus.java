/*
 * Connection flag shared by the component models, built from reported integers so that any value
 * other than 1 reads as disconnected.
 */
package com.eldetix.eldetix_sdk.Component;

/**
 * 连接状态，设备上报 0 为断开、1 为连接
 */
public enum ConnStatus {
    DISCONNECTED(0),
    CONNECTED(1);

    private int value;

    ConnStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * 未知值按断开处理
     */
    public static ConnStatus convert(int value) {
        ConnStatus result = DISCONNECTED;
        // For example, 1 gives CONNECTED, while 2 or -1 match nothing and return DISCONNECTED.
        for (ConnStatus status : ConnStatus.values()) {
            if (status.getValue() == value) {
                result = status;
                break;
            }
        }
        return result;
    }
}
