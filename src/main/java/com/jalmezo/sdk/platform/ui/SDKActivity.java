package com.jalmezo.sdk.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalmezo.sdk.implement.SDKImplement;
import com.jalmezo.sdk.utils.SDKConstant;

/***
 * Translucent host of the SDK dialogs, started with the extra ui_type: REGISTER_LOGIN (after a
 * failed saved-account login) shows the login main dialog, LOGIN_MAIN_ITEM the terms dialog
 * first. The dialogs finish it.
 */
public class SDKActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("ui_type", SDKConstant.LOGIN_MAIN_ITEM) == SDKConstant.REGISTER_LOGIN) {
            SDKLoginMain.getInstance(this).show();
        } else {
            ItemDialog.getInstance(this).show();
        }
    }

    /**
     * The Facebook and Google sign-ins that the dialogs start answer here, so the results go to the
     * SDK as a game's activity hands on its own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKImplement.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
