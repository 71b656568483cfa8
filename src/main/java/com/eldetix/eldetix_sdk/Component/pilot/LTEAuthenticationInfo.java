package com.eldetix.eldetix_sdk.Component.pilot;

/**
 * Holds the last reported authentication state. Setters store values as given with no checks, so
 * null is accepted.
 */
public class LTEAuthenticationInfo {
    /**
     * Starts IDLE. This field and isAuthenticated are separate, and setting one never changes the
     * other.
     */
    private LTEAuthenticationStatus mAuthenticationStatus = LTEAuthenticationStatus.IDLE;
    private boolean isAuthenticated;
    private boolean isAvailable;
    /**
     * Empty until set. The number only means something once authentication is complete.
     */
    private String phoneNum = "";
    /**
     * In seconds. 0 covers both the unauthenticated and the unlimited case, so this value alone
     * cannot tell them apart.
     */
    private long remainingTime;

    /**
     * 获取认证状态（服务：START_LTE_AUTHENTICATION）
     *
     * @return LTEAuthenticationStatus 认证状态
     */
    public LTEAuthenticationStatus getAuthenticationStatus() {
        return mAuthenticationStatus;
    }

    /**
     * 设置认证状态
     *
     * @param status LTEAuthenticationStatus
     */
    public void setAuthenticationStatus(LTEAuthenticationStatus status) {
        this.mAuthenticationStatus = status;
    }

    /**
     * 当前是否已认证（服务：SET_ENHANCED_ENABLE）
     *
     * @return true 已认证时返回true，未认证时返回false
     */
    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    /**
     * 设置是否已认证
     *
     * @param authenticated boolean
     */
    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

    /**
     * 类型为4G图传时，4G是否可用
     *
     * @return true，可用时返回true，不可用时返回false
     */
    public boolean isAvailable() {
        return isAvailable;
    }

    /**
     * 设置4G是否可用
     *
     * @param available boolean
     */
    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    /**
     * 已认证时的手机号（服务：START_LTE_AUTHENTICATION）
     * 未认证时此参数无效
     *
     * @return 手机号
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 设置已认证时的手机号
     *
     * @param phoneNum String
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * 剩余时长（服务：START_LTE_AUTHENTICATION）（单位：秒）
     * 未认证或无限期时返回值为0
     *
     * @return 时长（单位：秒）
     */
    public long getRemainingTime() {
        return remainingTime;
    }

    /**
     * 设置剩余时长（单位：秒）
     *
     * @param remainingTime long
     */
    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }
}
