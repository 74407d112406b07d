/*
 * Stand-in (stubs/) for the AppsFlyer attribution SDK: its calls and events are only logged
 * (tag "AppsFlyer").
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void init(String devKey, AppsFlyerConversionListener listener) {
        Log.i("AppsFlyer", "init " + devKey);
    }

    public void setImeiData(String imei) {
        Log.i("AppsFlyer", "setImeiData " + imei);
    }

    public void setAndroidIdData(String androidId) {
        Log.i("AppsFlyer", "setAndroidIdData " + androidId);
    }

    public void startTracking(Application application, String devKey) {
        Log.i("AppsFlyer", "startTracking " + devKey);
    }

    /**
     * Only logs the event name and values, whereas AppsFlyer's SDK records the event and sends it
     * to its servers.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", "trackEvent " + eventName + " " + eventValues);
    }
}
