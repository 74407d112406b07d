/*
 * Holds the platform's login state and listeners and starts its login, bind and logout flows. A
 * lazily created singleton works on public static fields, so the listeners and user fields stay
 * set after the call that stored them returns. init records the AppId, initialises xutils, reports
 * success or failure, then fetches the history account list if no user name is saved. login clears
 * the user fields and picks a route from the saved login type: Facebook, Google, automatic login
 * with saved credentials, or the SDK's own login screen. logout and onActivityResult pass work on
 * to the Google and Facebook helpers.
 */
package com.jalmezo.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.facebook.FacebookExternalInterface;
import com.jalmezo.sdk.gp.GoogleLogin;
import com.jalmezo.sdk.listener.BaseListener;
import com.jalmezo.sdk.listener.SDKBindListener;
import com.jalmezo.sdk.listener.SDKInitListener;
import com.jalmezo.sdk.listener.SDKLoginListener;
import com.jalmezo.sdk.listener.SDKLogoutListener;
import com.jalmezo.sdk.platform.ui.SDKActivity;
import com.jalmezo.sdk.platform.ui.SDKFacebookBind;
import com.jalmezo.sdk.platform.ui.SDKFacebookLogin;
import com.jalmezo.sdk.platform.ui.SDKGoogleBind;
import com.jalmezo.sdk.platform.ui.SDKGoogleLogin;
import com.jalmezo.sdk.platform.ui.SDKRegisterAccountLogin;
import com.jalmezo.sdk.utils.HttpRequest;
import com.jalmezo.sdk.utils.SDKConstant;
import com.jalmezo.sdk.utils.SDKUtils;

import org.xutils.guanghu.x;

public class ExternalPlatformInerface {
    private static ExternalPlatformInerface mPlatformInerface = null;
    /**
     * These listeners are static, so storing a new one replaces the old one for everyone who reads
     * the field.
     */
    public static SDKInitListener initListener = null;
    public static SDKLoginListener loginListener = null;
    public static SDKLogoutListener logoutListener = null;
    /**
     * login resets userName and passportName to "" and LOGIN_STATE to 0 before it starts.
     */
    public static String userName = null;
    public static String passportName = null;
    public static int LOGIN_TYPE = 0;
    public static int LOGIN_STATE = 0;

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static ExternalPlatformInerface getInstance() {
        if (mPlatformInerface == null) {
            mPlatformInerface = new ExternalPlatformInerface();
        }
        return mPlatformInerface;
    }

    //初始化
    public void init(Activity context, final String AppId, final SDKInitListener listener) {
        // The listener is stored even when null, but then the whole body is skipped: no AppId is
        // saved, xutils is not initialised and no history request is made.
        initListener = listener;
        if (listener != null) {
            SDKConstant.AppId = AppId;
            //初始化xutils.start
            x.Ext.init((Application) context.getApplicationContext());
            //初始化xutils.end
            if (!TextUtils.isEmpty(AppId)) {
                // The result is reported after xutils is initialised, so the listener can make
                // requests, and before the history request starts.
                listener.onSuccess(1, "success");
            } else {
                // Failure depends only on an empty or null AppId; the AppId is still saved and the
                // history lookup below still runs.
                listener.onFail(-1, "fail");
            }

            //查询历史账号.start
            SharedPreferences sharedPreferences = context.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME, Context.MODE_PRIVATE);
            // This local userName shadows the static field, which stays unchanged here; the local
            // is read from preferences only to decide whether to fetch history.
            String userName = sharedPreferences.getString("userName", "");
            if (TextUtils.isEmpty(userName)) {
                //查询历史账号
                getHistoryAccount(context);
            }
            //查询历史账号.end
        }
    }

    //获取历史账号配置信息列表
    private void getHistoryAccount(final Activity context) {
        HttpRequest.sdkGetHistoryAccount(context, new BaseListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // The raw response text is stored through SDKUtils; a failed request changes
                // nothing.
                SDKUtils.saveHistoryAccount(context, msg);
                SDKUtils.SDKLog("getHistoryAccount:" + msg);
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }


    //登录
    public void login(Activity context, final SDKLoginListener listener) {
        // The listener is stored for the login flows that finish later, and the user fields are
        // cleared so no earlier session's values remain.
        loginListener = listener;
        passportName = "";
        userName = "";
        LOGIN_STATE = 0;

        SDKUtils.SDKLog("login type:" + SDKUtils.getLoginType(context));

        // getLoginType reads the saved login type, and the branches compare it with the Facebook,
        // Google and registered-account constants in turn.
        if (SDKUtils.getLoginType(context) == SDKConstant.FACEBOOK_LOGIN) {
            SDKFacebookLogin.getInstance().sdkFacebookLogin(context, true);
        } else if (SDKUtils.getLoginType(context) == SDKConstant.GOOGLE_LOGIN) {
            SDKGoogleLogin.getInstance().sdkGoogleLogin(context, true);
        } else if (SDKUtils.getLoginType(context) == SDKConstant.REGISTER_LOGIN) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME, Context.MODE_PRIVATE);
            String userName = sharedPreferences.getString("userName", "");
            String password = sharedPreferences.getString("password", "");
            int registerAccountType = sharedPreferences.getInt("state", 0);
            // Automatic login needs both a saved name and a saved password; the saved "state"
            // value, 0 if absent, is passed as the account type.
            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                SDKRegisterAccountLogin.getInstance().sdkRegisterAccountLogin(context, userName, password, true, registerAccountType);
            } else {
                // Without saved credentials, the SDK activity opens on its main login screen, the
                // same screen used when no login type is saved.
                Intent intent = new Intent(context, SDKActivity.class);
                intent.putExtra("ui_type", SDKConstant.LOGIN_MAIN_ITEM);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, SDKActivity.class);
            intent.putExtra("ui_type", SDKConstant.LOGIN_MAIN_ITEM);
            context.startActivity(intent);
        }

    }


    //绑定第三方账号.start
    public void bindThirdAccount(Activity context, int platform, SDKBindListener listener) {
        // Binding is allowed only after a registered-account login; for any other login type the
        // listener is never called.
        if (SDKUtils.getLoginType(context) == SDKConstant.REGISTER_LOGIN) {
            if (platform == 1) {
                SDKFacebookBind.getInstance().sdkFacebookBind(context, listener);
            } else {
                SDKGoogleBind.getInstance().sdkGoogleBind(context, listener);
            }
        }
    }
    //绑定第三方账号.end

    //注销操作
    public void logout(Activity context, SDKLogoutListener listener) {
        logoutListener = listener;
        if (SDKUtils.getLoginType(context) == SDKConstant.REGISTER_LOGIN) {
            // With a registered account and login state 0, nothing is cleared and the listener is
            // not called.
            if (SDKUtils.getLoginState(context) != 0) {
                SDKUtils.clearLoginType(context);
                //帐号登录
                if (listener != null) {
                    listener.onSuccess(1, "success");
                }
            }
        } else {
            SDKUtils.clearLoginType(context);
            // The listener is told of success before the Google default account is cleared and
            // Facebook is logged out.
            if (listener != null) {
                listener.onSuccess(1, "success");
            }
            GoogleLogin.getInstance().onClearDefaultAccount();
            FacebookExternalInterface.getInstance().facebookLogout();
        }
    }

    public void setLogoutListener(SDKLogoutListener listener) {
        // Replaces the stored logout listener without logging out.
        logoutListener = listener;
    }

    //销毁
    public void sdkRelease(Activity context) {
    }

    //activity回调
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to Facebook first and then to Google sign-in.
        FacebookExternalInterface.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleLogin.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
