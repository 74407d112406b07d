/*
 * Shows a confirmation before account login. On confirm it either logs in with credentials already
 * stored in SharedPreferences or asks the server for a new account. onCreate builds the layout,
 * colors parts of two hint strings red and routes the confirm and cancel buttons to onClick. The
 * confirm path hands off to SDKRegisterAccountLogin, whose HTTP callbacks later finish the login.
 * dismiss clears the cached instance so the next getInstance after closing builds a new dialog.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalmezo.sdk.utils.SDKConstant;
import com.jalmezo.sdk.utils.SDKUtils;

/***
 * 游客登陆开始前的提示框
 */
public class RandomLoginHint extends Dialog implements View.OnClickListener{
    private Activity mActivity = null;
    /**
     * Cached dialog. While it is set, getInstance returns it whatever Activity is passed.
     */
    private static RandomLoginHint mInstance = null;
    TextView loginHintOne = null;
    TextView loginHintTwo = null;

    private RandomLoginHint(Activity context) {
        super(context,SDKUtils.getResStyleId(context,"sdkOverseaDialogStyle"));
        this.mActivity = context;
    }

    public static RandomLoginHint getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new RandomLoginHint(activity);
        }
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view= LayoutInflater.from(getContext()).inflate(SDKUtils.getResLayoutId(getContext(), "login_hint"),null);
        setContentView(view,new ViewGroup.LayoutParams(SDKUtils.getDimenValue(getContext(),"layout_login_hint_dialog"), ViewGroup.LayoutParams.WRAP_CONTENT));
        View cancelBtn = view.findViewWithTag("sdk_random_login_cancel");
        cancelBtn.setOnClickListener(this);
        View confirmBtn = view.findViewWithTag("sdk_random_login_confirm");
        confirmBtn.setOnClickListener(this);
        SpannableStringBuilder style = new SpannableStringBuilder(SDKUtils.getStringValue(mActivity,"login_hint_one_text_2"));
        // Colors characters 5 to 27 red. The string must be at least 28 characters long or setSpan
        // throws.
        style.setSpan(new ForegroundColorSpan(Color.RED),5,28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginHintOne = (TextView) view.findViewWithTag("login_hint_one_text_2");
        loginHintOne.setText(style);

        SpannableStringBuilder style2 = new SpannableStringBuilder(SDKUtils.getStringValue(mActivity,"login_hint_one_text_3"));
        // Two separate red ranges, 0 to 4 and 9 to 27. Characters 5 to 8 keep the default color,
        // and the string must be at least 28 characters long.
        style2.setSpan(new ForegroundColorSpan(Color.RED),0,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style2.setSpan(new ForegroundColorSpan(Color.RED),9,28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        loginHintTwo = (TextView) view.findViewWithTag("login_hint_one_text_3");
        loginHintTwo.setText(style2);
    }

    @Override
    public void onClick(View v) {
        if (v.getTag().equals("sdk_random_login_confirm")) {
            SharedPreferences preferences = mActivity.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME, Context.MODE_PRIVATE);
            // Missing keys give empty strings, and state defaults to 0, so a user with nothing
            // stored goes to the register branch.
            String nameString = preferences.getString("userName","");
            String passwdString = preferences.getString("password","");
            int state = preferences.getInt("state",0);
            // The stored account is reused only when both name and password are present; with only
            // one of them, a new account is registered. isAutoLogin is false, so a failed login
            // only shows a toast.
            if (!TextUtils.isEmpty(nameString) && !TextUtils.isEmpty(passwdString)) {
                SDKRegisterAccountLogin.getInstance().sdkRegisterAccountLogin(mActivity,nameString,passwdString,false,state);
                // The dialog closes right away. The login result arrives later through the HTTP
                // callback.
                dismiss();
            } else {
                SDKRegisterAccountLogin.getInstance().sdkRegister(mActivity);
                dismiss();
            }
        } else if (v.getTag().equals("sdk_random_login_cancel")) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mInstance != null) {
            mInstance = null;
        }
    }
}
