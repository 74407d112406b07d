/*
 * Stand-in (stubs/) for IGAWorks LiveOps (push): its set-up and switch are only logged
 * (tag "Igaw").
 */
package com.igaworks.liveops;

import android.content.Context;
import android.util.Log;

public class IgawLiveOps {

    public static void initialize(Context context) {
        Log.i("Igaw", "LiveOps initialize");
    }

    public static void resume(Context context) {
        Log.i("Igaw", "LiveOps resume");
    }

    public static void enableService(Context context, boolean enable) {
        Log.i("Igaw", "LiveOps enableService " + enable);
    }
}
