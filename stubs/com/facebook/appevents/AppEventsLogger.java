/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: app events, only logged.
 */
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Application application) {
        Log.i("Facebook", "activateApp");
    }
}
