/*
 * Owns the drone's three 4G state holders and sends the 4G authentication and enhanced-mode
 * commands to the pilot service over MQTT. The getters always return the same instances, and the
 * command methods never write to them. The intended order is startLTEAuthentication, then
 * enterLTEVerifyCode once a code is received, but nothing here enforces that order.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

import com.eldetix.eldetix_sdk.Manager.HSSDKManager;
import com.eldetix.eldetix_sdk.Manager.MqttManager;

import org.json.JSONException;
import org.json.JSONObject;

public class LTEManager {
    /**
     * Final and created once, so callers may keep the references the getters return. Updates go
     * through the holders' setters, never by replacing the objects.
     */
    private final LTEDongleInfo mDongleInfo = new LTEDongleInfo();
    private final LTEAuthenticationInfo mAuthenticationInfo = new LTEAuthenticationInfo();
    private final LTELinkInfo mLinkInfo = new LTELinkInfo();

    public LTEDongleInfo getDongleInfo() {
        return mDongleInfo;
    }

    public LTEAuthenticationInfo getAuthenticationInfo() {
        return mAuthenticationInfo;
    }

    public LTELinkInfo getLinkInfo() {
        return mLinkInfo;
    }

    /**
     * 请求进行4G双待机功能的认证，成功后服务进入认证流程，获取验证码短信
     *
     * @param phoneNum 手机号
     * @return 错误码
     */
    public int startLTEAuthentication(String phoneNum) {
        // Null or empty input returns code 3 and sends nothing. The number's format is not
        // checked.
        if (phoneNum == null || phoneNum.equals("")) {
            return 3;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("phoneNum", phoneNum);
            // Sends the number under the key phoneNum with the execute operation. This method does
            // not look at the service's reply, so 0 only means the request was passed on.
            HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(
                    PilotServiceCode.START_LTE_AUTHENTICATION.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            // A JSON error is printed and swallowed, and the method still returns 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 等待验证码输入时，发送验证码用于认证
     *
     * @param verifyCode 验证码
     * @return 错误码
     */
    public int enterLTEVerifyCode(String verifyCode) {
        if (verifyCode == null || verifyCode.equals("")) {
            // Same rule as above: an empty or null code returns 3 and nothing is sent.
            return 3;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("verifyCode", verifyCode);
            HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(
                    PilotServiceCode.LTE_AUTHENTICATING_ENTER_VERIFY_CODE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * true时，当图传信号质量为0时，将自动启用4G数传
     *
     * @param enable boolean
     * @return 错误码
     */
    public int setEnhancedEnable(boolean enable) {

        try {
            // Builds the payload by string concatenation. This works because a Java boolean prints
            // as the JSON literal, giving {"enable":true} or {"enable":false}.
            JSONObject params = new JSONObject(
                    "{\"enable\":" + enable + "}"
            );
            HSSDKManager.getInstance().getMqttManager().sendPilotControlServiceWithParam(
                    PilotServiceCode.SET_ENHANCED_ENABLE.getValue(), MqttManager.SERVICE_OP_EXECUTE, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
