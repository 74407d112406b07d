/*
 * Runs a Facebook sign-in from the given activity. When the JSON result parses, it hands the user
 * id and access token to SDKThirdAccount.bind, which does the server side and answers the bind
 * listener. A sign-in failure, a cancel and a malformed result all reach that listener as onFail
 * with LOGIN_FAIL.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;

import com.facebook.FaceBookListener;
import com.facebook.FacebookExternalInterface;
import com.jalmezo.sdk.listener.SDKBindListener;
import com.jalmezo.sdk.utils.SDKConstant;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * Binds a Facebook account to the current guest account.
 */
public class SDKFacebookBind {
    private static SDKFacebookBind mInstance = null;

    public static SDKFacebookBind getInstance() {
        if (mInstance == null) {
            mInstance = new SDKFacebookBind();
        }
        return mInstance;
    }

    public void sdkFacebookBind(final Activity activity, final SDKBindListener listener) {
        FacebookExternalInterface.getInstance().facebookLogin(new FaceBookListener() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    SDKThirdAccount.bind(activity, SDKConstant.FACEBOOK_LOGIN, listener,
                            jsonObject.getString("userId"), jsonObject.getString("access_token"));
                } catch (JSONException e) {
                    // A result lacking userId or access_token is reported as a failure, carrying
                    // the raw message.
                    onFail(msg);
                }
            }

            @Override
            public void onFail(String msg) {
                listener.onFail(SDKConstant.LOGIN_FAIL, msg);
            }

            @Override
            public void onCancel() {
                // A cancel becomes a failure whose message is cancel.
                onFail("cancel");
            }
        }, activity);
    }
}
