/*
 * Google sign-in then passport login. The shared GoogleLogin is re-initialised with this activity,
 * and the email and token go to SDKThirdAccount.login with isAutoLogin.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;

import com.jalmezo.sdk.gp.GoogleLogin;
import com.jalmezo.sdk.gp.GoogleLoginListener;
import com.jalmezo.sdk.utils.SDKConstant;

/***
 * Google sign-in, then login with the passport linked to that Google account.
 */
public class SDKGoogleLogin {
    private static SDKGoogleLogin mInstance = null;

    public static SDKGoogleLogin getInstance() {
        if (mInstance == null) {
            mInstance = new SDKGoogleLogin();
        }
        return mInstance;
    }

    public void sdkGoogleLogin(final Activity activity, final boolean isAutoLogin) {
        GoogleLogin.getInstance().init(activity);
        GoogleLogin.getInstance().signIn(new GoogleLoginListener() {
            @Override
            public void onSuccess(String email, String token) {
                SDKThirdAccount.login(activity, SDKConstant.GOOGLE_LOGIN, isAutoLogin, email, token);
            }

            @Override
            public void onFailed() {
                // A failed sign-in ends in loginFail with LOGIN_FAIL, keeping the caller's
                // isAutoLogin.
                SDKRegisterAccountLogin.getInstance().loginFail(activity, SDKConstant.LOGIN_FAIL, isAutoLogin);
            }
        });
    }
}
