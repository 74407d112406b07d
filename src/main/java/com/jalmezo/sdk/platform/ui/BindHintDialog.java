/*
 * Shows a confirmation dialog on the host Activity for keeping a Facebook or Google login, picked
 * by the static loginType, which callers must set before the first show. onCreate inflates the
 * layout, finds its views by tag, colors part of the hint text red and routes both buttons to
 * onClick. Confirming saves loginType through SDKUtils and reports success to
 * ExternalPlatformInerface.logoutListener. Either button dismisses, and dismiss clears the cached
 * instance so the next getInstance builds a fresh dialog.
 */
package com.jalmezo.sdk.platform.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalmezo.sdk.platform.ExternalPlatformInerface;
import com.jalmezo.sdk.utils.SDKConstant;
import com.jalmezo.sdk.utils.SDKUtils;

public class BindHintDialog extends Dialog implements View.OnClickListener{
    /**
     * Single cached dialog. While it is set, getInstance ignores its argument, so the dialog stays
     * bound to the first Activity until dismiss clears it.
     */
    private static BindHintDialog mInstance = null;
    Activity mActivity = null;
    /**
     * Read in onCreate and again on confirm. A value matching neither login constant leaves the
     * layout's own text unchanged.
     */
    public static int loginType = 0;

    private BindHintDialog(Activity context) {
        super(context, SDKUtils.getResStyleId(context, "sdkOverseaDialogStyle"));
        this.mActivity = context;
    }

    public static BindHintDialog getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new BindHintDialog(activity);
        }
        return mInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        View view=LayoutInflater.from(getContext()).inflate(SDKUtils.getResLayoutId(getContext(), "bind_hint"),null);
        setContentView(view,new ViewGroup.LayoutParams(SDKUtils.getDimenValue(getContext(),"layout_dialog_width"), ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView one = (TextView) view.findViewWithTag("bind_hint_one_text");
        SpannableStringBuilder style;
        if (loginType == SDKConstant.FACEBOOK_LOGIN) {
            style = new SpannableStringBuilder(SDKUtils.getStringValue(mActivity,"sdk_facebook_bind_info"));
            // Colors characters 55 to 76 red, since the end index is exclusive. The string
            // resource must be at least 77 characters long or setSpan throws
            // IndexOutOfBoundsException. The Google branch below does the same for 51 to 72, which
            // needs at least 73 characters.
            style.setSpan(new ForegroundColorSpan(Color.RED), 55, 77, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            one.setText(SDKUtils.getStringValue(mActivity,"sdk_facebook_bind_info"));
            one.setText(style);
        } else if (loginType == SDKConstant.GOOGLE_LOGIN) {
            style = new SpannableStringBuilder(SDKUtils.getStringValue(mActivity,"sdk_google_bind_info"));
            style.setSpan(new ForegroundColorSpan(Color.RED), 51, 73, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            one.setText(SDKUtils.getStringValue(mActivity,"sdk_google_bind_info"));
            one.setText(style);
        }
        View confirmBtn = view.findViewWithTag("sdk_bind_confirm");
        confirmBtn.setOnClickListener(this);
        View cancelBtn = view.findViewWithTag("sdk_bind_cancel");
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by the same layout tag strings that onCreate used to find them.
        if (v.getTag().equals("sdk_bind_confirm")) {
            SDKUtils.saveLoginType(mActivity,loginType);
            // The listener is optional. When it is set, it gets code 1 and "success" before the
            // dialog closes.
            if (ExternalPlatformInerface.logoutListener != null){
                ExternalPlatformInerface.logoutListener.onSuccess(1,"success");
            }
            dismiss();
        }else if (v.getTag().equals("sdk_bind_cancel")) {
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
