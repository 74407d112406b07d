/*
 * Runs a Facebook sign-in and, on a parsable result, passes the user id and access token to
 * SDKThirdAccount.login with the caller's isAutoLogin flag. Failure, cancel and malformed JSON all
 * end in SDKRegisterAccountLogin.loginFail with LOGIN_FAIL.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;

import com.facebook.FaceBookListener;
import com.facebook.FacebookExternalInterface;
import com.jalmezo.sdk.utils.SDKConstant;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Facebook sign-in, then login with the passport linked to that Facebook account.
 */
public class SDKFacebookLogin {
    private static SDKFacebookLogin mInstance = null;

    public static SDKFacebookLogin getInstance() {
        if (mInstance == null) {
            mInstance = new SDKFacebookLogin();
        }
        return mInstance;
    }

    public void sdkFacebookLogin(final Activity activity, final boolean isAutoLogin) {
        FacebookExternalInterface.getInstance().facebookLogin(new FaceBookListener() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    SDKThirdAccount.login(activity, SDKConstant.FACEBOOK_LOGIN, isAutoLogin,
                            jsonObject.getString("userId"), jsonObject.getString("access_token"));
                } catch (JSONException e) {
                    // A result lacking userId or access_token counts as a failed sign-in.
                    onFail(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                // The Facebook message is dropped; only LOGIN_FAIL and isAutoLogin reach
                // loginFail.
                SDKRegisterAccountLogin.getInstance().loginFail(activity, SDKConstant.LOGIN_FAIL, isAutoLogin);
            }

            @Override
            public void onCancel() {
                onFail("cancel");
            }
        }, activity);
    }
}
