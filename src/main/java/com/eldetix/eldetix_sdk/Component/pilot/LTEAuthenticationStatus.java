/*
 * Lists the stages of 4G dual-standby authentication, from idle through requesting and entering a
 * verification code to failure or completion, and turns a raw integer into a stage.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public enum LTEAuthenticationStatus {
    /**
     * 闲置
     */
    IDLE,

    /**
     * 初始化中
     */
    INIT,

    /**
     * 获取验证码中
     */
    GETTING_VERIFICATION_CODE,

    /**
     * 等待输入验证码
     */
    WAITING_VERIFICATION_CODE,

    /**
     * 认证过程初始化中
     */
    AUTHENTICATION_INIT,

    /**
     * 认证中
     */
    AUTHENTICATING,

    /**
     * 认证失败
     */
    AUTHENTICATION_FAILED,

    /**
     * 认证完成
     */
    AUTHENTICATION_COMPLETED;

    public static LTEAuthenticationStatus convert(int ordinal) {
        // Any integer outside 0 to 7 returns IDLE rather than an error, so an unrecognised code
        // cannot be told apart from the idle stage.
        LTEAuthenticationStatus result = IDLE;
        for (LTEAuthenticationStatus status : values()) {
            if (status.ordinal() == ordinal) {
                result = status;
                break;
            }
        }

        return result;
    }
}
