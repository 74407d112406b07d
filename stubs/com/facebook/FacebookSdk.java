/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: initialisation, only logged.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize");
    }
}
