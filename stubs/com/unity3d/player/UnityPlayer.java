/*
 * Stand-in (stubs/) for the Unity engine's player: the game's activity and the message that goes
 * back to a Unity object, which is only logged (tag "Unity").
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String objectName, String methodName, String message) {
        Log.i("Unity", objectName + "." + methodName + " " + message);
    }
}
