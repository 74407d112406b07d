package com.jalmezo.sdk.platform.ui;

import android.app.Activity;

import com.jalmezo.sdk.listener.BaseListener;
import com.jalmezo.sdk.listener.SDKBindListener;
import com.jalmezo.sdk.platform.ExternalPlatformInerface;
import com.jalmezo.sdk.utils.HttpRequest;
import com.jalmezo.sdk.utils.SDKConstant;
import com.jalmezo.sdk.utils.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * The server side of a Facebook or Google sign-in: the login with the passport linked to that
 * account, or the binding of that account to the current guest passport.
 */
final class SDKThirdAccount {

    private static String platform(int loginType) {
        return loginType == SDKConstant.FACEBOOK_LOGIN ? "facebook" : "google";
    }

    /**
     * Saves loginType and reports the linked passport. As with account login, isAutoLogin false
     * closes the login screen on success, and a failure is handled by loginFail.
     */
    static void login(final Activity activity, final int loginType, final boolean isAutoLogin, String thirdId, String token) {
        HttpRequest.sdkThirdLogin(activity, new BaseListener() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String passportName = jsonObject.getString("passportName");
                    ExternalPlatformInerface.LOGIN_STATE = 1;
                    SDKUtils.saveLoginType(activity, loginType);
                    if (!isAutoLogin) {
                        SDKLoginMain.getInstance(activity).dismiss();
                    }
                    SDKUtils.loginSuccess(activity, passportName, jsonObject.optString("token"), passportName, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDKRegisterAccountLogin.getInstance().loginFail(activity, status, isAutoLogin);
                }
            }

            @Override
            public void onFail(int status, String response) {
                SDKRegisterAccountLogin.getInstance().loginFail(activity, status, isAutoLogin);
            }
        }, platform(loginType), thirdId, token);
    }

    /**
     * On success the account is marked bound with the passport type that SDKUtils.loginSuccess
     * reads (1 Facebook, 2 Google), and BindHintDialog offers the switch to loginType.
     */
    static void bind(final Activity activity, final int loginType, final SDKBindListener listener, String thirdId, String token) {
        HttpRequest.sdkBind(activity, new BaseListener() {
            @Override
            public void onSuccess(int status, String response) {
                SDKUtils.setLoginState(activity, loginType == SDKConstant.FACEBOOK_LOGIN ? 1 : 2);
                listener.onSuccess(status, response);
                BindHintDialog.loginType = loginType;
                BindHintDialog.getInstance(activity).show();
            }

            @Override
            public void onFail(int status, String response) {
                listener.onFail(status, response);
            }
        }, ExternalPlatformInerface.passportName, platform(loginType), thirdId, token);
    }
}
