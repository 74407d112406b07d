/*
 * Stand-in (stubs/) for IGAWorks' common SDK: sessions and the user id are only logged
 * (tag "Igaw").
 */
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IgawCommon {

    public static void autoSessionTracking(Application application) {
        Log.i("Igaw", "autoSessionTracking");
    }

    public static void setUserId(Context context, String userId) {
        Log.i("Igaw", "setUserId " + userId);
    }

    public static void startSession(Activity activity) {
        Log.i("Igaw", "startSession");
    }

    public static void endSession() {
        Log.i("Igaw", "endSession");
    }
}
