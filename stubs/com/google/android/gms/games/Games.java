/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: the Games API; signOut is only logged.
 */
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class Games {
    public static final Api API = new Api();

    public static void signOut(GoogleApiClient client) {
        Log.i("Games", "signOut");
    }
}
