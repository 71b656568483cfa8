/*
 * Maps a command reply's integer result code to success, failure or accepted.
 */
package com.eldetix.eldetix_sdk.Manager;

/**
 * 服务指令执行结果
 */
public enum ServiceResult {
    SUCCESS(0),
    FAIL(1),
    ACCEPTED(2);

    private int value;

    ServiceResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * 未知的结果值返回 null，调用方需判空（此时回复被丢弃）。
     */
    public static ServiceResult convert(int value) {
        ServiceResult result = null;
        // For example, 2 gives ACCEPTED, while 3 matches nothing and leaves result null.
        for (ServiceResult r : ServiceResult.values()) {
            if (r.getValue() == value) {
                result = r;
                break;
            }
        }
        return result;
    }
}
