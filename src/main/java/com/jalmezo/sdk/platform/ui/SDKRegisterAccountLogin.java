/*
 * Handles account login and registration against the server through HttpRequest callbacks.
 * sdkRegisterAccountLogin logs in with a name and password. sdkRegister first asks the server for
 * a new account name, then sdkRegisterAccount registers it with a random password, and
 * registerSuccess finishes the flow. Both success paths set ExternalPlatformInerface.LOGIN_STATE
 * to 1 before dismissing SDKLoginMain, so its dismiss reports no failure, and then pass the token
 * and passportName to SDKUtils.loginSuccess. Failures show a toast, and a failed automatic login
 * also starts SDKActivity with the register-login UI type.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalmezo.sdk.listener.BaseListener;
import com.jalmezo.sdk.platform.ExternalPlatformInerface;
import com.jalmezo.sdk.utils.HttpRequest;
import com.jalmezo.sdk.utils.SDKConstant;
import com.jalmezo.sdk.utils.SDKUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

/***
 * sdk 账号登陆，注册
 */
public class SDKRegisterAccountLogin {
    /**
     * Lazily created singleton that keeps no state of its own. Each callback captures its own
     * arguments.
     */
    private static SDKRegisterAccountLogin mInstance = null;

    public static SDKRegisterAccountLogin getInstance() {
        if (mInstance == null) {
            mInstance = new SDKRegisterAccountLogin();
        }
        return mInstance;
    }

    /**
     * isAutoLogin decides two things: whether SDKLoginMain is dismissed on success, and whether a
     * failure starts SDKActivity. state is passed unchanged to loginSuccess.
     */
    public void sdkRegisterAccountLogin(final Activity context, final String userName, String pass, final boolean isAutoLogin, final int state) {
        HttpRequest.sdkLogin(context, new BaseListener() {
            @Override
            public void onSuccess(int status, String response) {
                // An empty body counts as a failure and uses the HTTP status. Any exception while
                // parsing the JSON or completing the login is only printed, with no toast.
                if (TextUtils.isEmpty(response)) {
                    loginFail(context,status,isAutoLogin);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        SDKUtils.saveLoginType(context, SDKConstant.REGISTER_LOGIN);
                        String token = jsonObject.optString("token");
                        String passportId = jsonObject.optString("passportName");
                        // Set before SDKLoginMain is dismissed, because its dismiss reports
                        // loginFail unless this flag is 1. That dismiss also finishes the context
                        // Activity.
                        ExternalPlatformInerface.LOGIN_STATE = 1;
                        if (!isAutoLogin) {
                            SDKLoginMain.getInstance(context).dismiss();
                        }
                        SDKUtils.loginSuccess(context, userName, token, passportId, state);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int status, String response) {
                // An empty failure body falls back to the HTTP status.
                if (TextUtils.isEmpty(response)) {
                    loginFail(context, status,isAutoLogin);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The server's "result" field becomes the failure code. If it is missing
                        // or not numeric, Integer.parseInt throws (for example on ""), and the
                        // HTTP-level status is used instead.
                        String result = jsonObject.optString("result");
                        loginFail(context,Integer.parseInt(result),isAutoLogin);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loginFail(context, status,isAutoLogin);
                    }
                }
            }
        }, userName, pass);
    }

    void loginFail(Activity activity, int status,boolean isAutoLogin) {
        Toast.makeText(activity, SDKUtils.getStringValue(activity, "sdk_login_fail"), Toast.LENGTH_SHORT).show();
        // The toast shows on every failure. Only a failed automatic login starts SDKActivity with
        // ui_type REGISTER_LOGIN; a manual failure leaves the current screen as it is.
        if (isAutoLogin) {
            SDKUtils.SDKLog("loginFail:" + isAutoLogin);
            Intent intent = new Intent(activity, SDKActivity.class);
            intent.putExtra("ui_type", SDKConstant.REGISTER_LOGIN);
            activity.startActivity(intent);
        }
    }

    /**
     * First of two registration steps: this call gets a server-assigned account name. It continues
     * only when result is 1 and passportName is non-empty. Any other result, or a missing result
     * field (getInt throws), ends with no toast and only a printed stack trace.
     */
    public void sdkRegister(final Activity activity) {
        HttpRequest.sdkGetRegisterAccount(activity, new BaseListener() {
            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    String passportName = jsonObject.optString("passportName");
                    if (result == 1 && !TextUtils.isEmpty(passportName)) {
                        sdkRegisterAccount(activity, passportName, generatePassword());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String response) {
                Toast.makeText(activity, SDKUtils.getStringValue(activity, "sdk_login_fail"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws 16 characters uniformly from the 62 letters and digits using SecureRandom, which gives
     * about 95 bits (16 × log2 62 ≈ 95.3). For example, nextInt returning 26 appends 'a'.
     */
    private static String generatePassword() {
        final String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private void sdkRegisterAccount(final Activity activity, final String userName, final String password) {
        HttpRequest.sdkRegister(activity, new BaseListener() {
            @Override
            public void onSuccess(int status, String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.optString("result");
                        // The result is compared as a string. "1" completes registration, "-101"
                        // shows the plain failure toast, and any other code is appended to the
                        // toast text, for example the message followed by -5. An empty response
                        // does nothing.
                        if (result.equals("1")) {
                            String token = jsonObject.optString("token");
                            String passportID = jsonObject.optString("passportName");
                            registerSuccess(activity, userName, password, token, passportID);
                        } else if (result.equals("-101")) {
                            Toast.makeText(activity, SDKUtils.getStringValue(activity, "sdk_login_fail"), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, SDKUtils.getStringValue(activity, "sdk_login_fail") + result, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(int status, String response) {
                Toast.makeText(activity, SDKUtils.getStringValue(activity, "sdk_login_fail"), Toast.LENGTH_SHORT).show();
            }
        }, userName,password);
    }

    /**
     * Order matters here. LOGIN_STATE is set first so the SDKLoginMain dismiss, which also
     * finishes the Activity, skips loginFail. The account is then reported to loginSuccess with
     * state 0, and its name, password and passportID are saved through SDKUtils.
     */
    private void registerSuccess(Activity context, String userName, String password, String token, String passportID) {
        ExternalPlatformInerface.LOGIN_STATE = 1;
        SDKLoginMain.getInstance(context).dismiss();
        SDKUtils.saveLoginType(context, SDKConstant.REGISTER_LOGIN);
        SDKUtils.loginSuccess(context, userName, token, passportID,0);
        SDKUtils.saveLoginAccount(context, userName, password,passportID);
    }
}
