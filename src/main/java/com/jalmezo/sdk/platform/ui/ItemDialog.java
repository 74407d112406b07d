/*
 * Shows the service terms and privacy texts in two WebViews, each with a checkbox, and opens the
 * login screen only once both boxes are ticked. onCreate loads the two pages from URLs read from
 * SDK properties. Every checkbox change runs onCheckedChanged, which waits for both boxes, then
 * dismisses and shows SDKLoginMain on the same Activity. Closing by any other way finishes the
 * host Activity, because dismiss checks the boxes again.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jalmezo.sdk.utils.SDKUtils;

/***
 * 服务条款与隐私协议对话框
 */
public class ItemDialog extends Dialog implements CompoundButton.OnCheckedChangeListener{
    private static ItemDialog mInstance = null;
    private CheckBox serviceCheckBox = null;
    private CheckBox protectCheckBox = null;
    private Activity mActivity = null;


    private ItemDialog(Activity context) {
        super(context,SDKUtils.getResStyleId(context,"sdkOverseaDialogStyle"));
        this.mActivity = context;
    }

    public static ItemDialog getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new ItemDialog(activity);
        }
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view= LayoutInflater.from(getContext()).inflate(SDKUtils.getResLayoutId(getContext(), "item_webview"),null);
        setContentView(view,new ViewGroup.LayoutParams(SDKUtils.getDimenValue(getContext(),"layout_dialog_width"), SDKUtils.getDimenValue(getContext(),"layout_login_item_dialog")));
        serviceCheckBox = (CheckBox) view.findViewWithTag("sdk_service_item");
        protectCheckBox = (CheckBox) view.findViewWithTag("sdk_protect_item");
        serviceCheckBox.setOnCheckedChangeListener(this);
        protectCheckBox.setOnCheckedChangeListener(this);
        WebView itemWebView = (WebView) view.findViewWithTag("item_service_webview");
        WebView itemWebViewProtect = (WebView) view.findViewWithTag("item_protect_webview");
        showRegulations(itemWebView,SDKUtils.getPropertiesParameter(getContext(),"service_item"));
        showRegulations(itemWebViewProtect,SDKUtils.getPropertiesParameter(getContext(),"private_item"));

    }

    /**
     * Fires on every toggle of either box. It reads both boxes rather than isChecked, so ticking
     * the second box is what triggers it. dismiss runs first, its checks then pass, and the
     * Activity stays alive for SDKLoginMain.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (serviceCheckBox.isChecked() && protectCheckBox.isChecked()) {
            dismiss();
            SDKLoginMain.getInstance(mActivity).show();
        }
    }
    /**
     * Sets UTF-8 as the default text encoding, turns off zoom and shrinks the text before loading.
     * An exception from loadUrl is only printed.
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

    @Override
    public void dismiss() {
        super.dismiss();
        if (mActivity != null) {
            // If either box is unchecked, for example when the dialog is closed with back, the
            // host Activity is finished.
            if (!serviceCheckBox.isChecked() || !protectCheckBox.isChecked()) {
                mActivity.finish();
            }
        }
        // Cleared after the checks so the next getInstance builds a new dialog with fresh
        // checkboxes.
        mInstance = null;
    }
}
