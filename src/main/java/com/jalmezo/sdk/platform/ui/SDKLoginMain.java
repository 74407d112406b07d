/*
 * Serves as the main login dialog, with Google, Facebook and account login buttons and two links
 * that show the service or privacy terms in an overlay WebView. onCreate wires every control by
 * tag. onClick hands off to SDKGoogleLogin, SDKFacebookLogin or RandomLoginHint, or toggles the
 * terms overlay. The close button and the back key follow one rule: a visible overlay is hidden
 * first, and only otherwise does the dialog close. Closing always finishes the host Activity and
 * reports a login failure unless ExternalPlatformInerface.LOGIN_STATE is already 1, so success
 * paths must set that flag before dismissing.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.jalmezo.sdk.platform.ExternalPlatformInerface;
import com.jalmezo.sdk.utils.SDKUtils;

/***
 * SDK登陆的主页面
 */
public class SDKLoginMain extends Dialog implements View.OnClickListener{
    private Activity mActivity = null;
    /**
     * Cached instance. Login callbacks in SDKRegisterAccountLogin reach the shown dialog through
     * getInstance in order to dismiss it.
     */
    private static SDKLoginMain mInstance = null;
    CheckBox serviceCheckBox = null;
    CheckBox protectCheckBox = null;
    WebView itemWebView = null;
    /**
     * Holds the terms WebView. Its visibility is the overlay state that the close button and
     * onKeyDown check.
     */
    RelativeLayout relativeLayout = null;
    ImageButton closeBtn = null;

    private SDKLoginMain(Activity context) {
        super(context,SDKUtils.getResStyleId(context,"sdkOverseaDialogStyle"));
        this.mActivity = context;
    }

    public static SDKLoginMain getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new SDKLoginMain(activity);
        }
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view= LayoutInflater.from(getContext()).inflate(SDKUtils.getResLayoutId(getContext(), "sdk_login_main"),null);
        setContentView(view,new ViewGroup.LayoutParams(SDKUtils.getDimenValue(getContext(),"layout_dialog_width"), SDKUtils.getDimenValue(getContext(),"layout_login_main_dialog_height")));
        closeBtn = (ImageButton) view.findViewWithTag("sdk_close_btn");
        View googleLogin = view.findViewWithTag("sdk_google_login");
        googleLogin.setOnClickListener(this);
        View facebookLogin = view.findViewWithTag("sdk_facebook_login");
        facebookLogin.setOnClickListener(this);
        View accountLogin = view.findViewWithTag("sdk_register_login");
        accountLogin.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        View serviceItem = view.findViewWithTag("sdk_service_check");
        View protectItem = view.findViewWithTag("sdk_protect_check");
        serviceItem.setOnClickListener(this);
        protectItem.setOnClickListener(this);
        itemWebView = (WebView) view.findViewWithTag("item_show_webview");
        serviceCheckBox = (CheckBox) view.findViewWithTag("sdk_service_item");
        protectCheckBox = (CheckBox) view.findViewWithTag("sdk_protect_item");
        relativeLayout = (RelativeLayout) view.findViewWithTag("sdk_item_webview");
        // A non-zero saved login type pre-checks both agreement boxes.
        if (SDKUtils.getLoginType(mActivity) != 0) {
            serviceCheckBox.setChecked(true);
            protectCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag().equals("sdk_google_login")) {
            SDKGoogleLogin.getInstance().sdkGoogleLogin(mActivity,false);
        } else if(v.getTag().equals("sdk_facebook_login")) {
            SDKFacebookLogin.getInstance().sdkFacebookLogin(mActivity,false);
        } else if (v.getTag().equals("sdk_close_btn")) {
            // The close button first hides the overlay if it is shown, and otherwise closes the
            // whole dialog. Either way the button is hidden again until a terms link shows it.
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                dismiss();
            }
            closeBtn.setVisibility(View.GONE);
        } else if (v.getTag().equals("sdk_register_login")) {
            RandomLoginHint.getInstance(mActivity).show();
        } else if (v.getTag().equals("sdk_protect_check")) {
            // Both terms links reuse one WebView, loading the URL from the private_item or
            // service_item property.
            closeBtn.setVisibility(View.VISIBLE);
            showRegulations(itemWebView, SDKUtils.getPropertiesParameter(getContext(),"private_item"));
            relativeLayout.setVisibility(View.VISIBLE);
        } else if (v.getTag().equals("sdk_service_check")) {
            closeBtn.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            showRegulations(itemWebView,SDKUtils.getPropertiesParameter(getContext(),"service_item"));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The host Activity is finished however the dialog closed, whether by the close button,
        // the back key or a login success path.
        if (mActivity != null) {
            mActivity.finish();
        }
        mInstance = null;
        // A LOGIN_STATE of 1 marks a completed login. Any other value sends SDKUtils.loginFail,
        // which is why the success paths set the flag before calling dismiss.
        if (ExternalPlatformInerface.LOGIN_STATE != 1) {
            SDKUtils.loginFail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key, not only back, hides a visible overlay and is consumed. Otherwise the default
        // Dialog key handling applies.
        if (relativeLayout.getVisibility() == View.VISIBLE) {
            relativeLayout.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Same WebView setup as in ItemDialog: UTF-8 default encoding, no zoom and smaller text. An
     * exception from loadUrl is only printed.
     */
    private void showRegulations(WebView webView,String webUrl) {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(false);
        settings.setTextSize(WebSettings.TextSize.SMALLER);
        try {
            webView.loadUrl(webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
