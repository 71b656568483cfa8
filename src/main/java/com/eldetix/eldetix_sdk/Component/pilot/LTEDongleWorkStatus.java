/*
 * Lists the 4G dongle's network registration states: no data, not registered, searching, home or
 * roaming registration, denied, and unknown.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum LTEDongleWorkStatus {
    /**
     * 无数据
     */
    NONE,

    /**
     * 未注册到网络
     */
    NOT_REGISTER_NO_SEARCH,

    /**
     * 未注册到网络，搜索中
     */
    NOT_REGISTER_SEARCHING,

    /**
     * 已注册到本地网络
     */
    REGISTER_HOME_NETWORK,

    /**
     * 已注册，处于漫游状态
     */
    REGISTER_ROAMING,

    /**
     * 拒绝注册
     */
    REGISTER_DENIED,

    /**
     * 未知
     */
    UNKNOWN;

    public static LTEDongleWorkStatus convert(int ordinal) {
        // Any ordinal outside 0 to 6 maps to NONE, not UNKNOWN, so an unrecognised code looks the
        // same as no data.
        LTEDongleWorkStatus result = NONE;
        for (LTEDongleWorkStatus workStatus : values()) {
            if (workStatus.ordinal() == ordinal) {
                result = workStatus;
                break;
            }
        }
        return result;
    }
}
