/*
 * Binds a Google account: it prepares the shared GoogleLogin for this activity, signs in, and
 * passes the email and token to SDKThirdAccount.bind. A failed sign-in reaches the bind listener
 * as LOGIN_FAIL with a fixed message.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;

import com.jalmezo.sdk.gp.GoogleLogin;
import com.jalmezo.sdk.gp.GoogleLoginListener;
import com.jalmezo.sdk.listener.SDKBindListener;
import com.jalmezo.sdk.utils.SDKConstant;

/***
 * Binds a Google account to the current guest account.
 */
public class SDKGoogleBind {
    private static SDKGoogleBind mInstance = null;

    public static SDKGoogleBind getInstance() {
        if (mInstance == null) {
            mInstance = new SDKGoogleBind();
        }
        return mInstance;
    }

    public void sdkGoogleBind(final Activity activity, final SDKBindListener listener) {
        // Re-initialised with the current activity on every call, before signIn.
        GoogleLogin.getInstance().init(activity);
        GoogleLogin.getInstance().signIn(new GoogleLoginListener() {
            @Override
            public void onSuccess(String email, String token) {
                // The email is sent as the third-party id.
                SDKThirdAccount.bind(activity, SDKConstant.GOOGLE_LOGIN, listener, email, token);
            }

            @Override
            public void onFailed() {
                listener.onFail(SDKConstant.LOGIN_FAIL, "google sign-in failed");
            }
        });
    }
}
