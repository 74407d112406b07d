/*
 * Checks the SDK's start-up and session calls from both the Java entry point and the Unity one:
 * init replies, server activation and game-entry records, the log lines each tied-in library
 * writes, and the forwarding of cafe, push, exit and lifecycle calls. Most tests call init()
 * first, which waits until the history request is answered so none is still pending when the test
 * ends. Results are read from the replies list the base class fills, from PlatformServer's
 * recorded requests, and from Robolectric's log and dialog shadows.
 */
package com.jalmezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.jalmezo.sdk.implement.SDKUnityExternalInterface;
import com.jalmezo.sdk.utils.SDKProgressDialog;
import com.jalmezo.sdk.utils.SDKUtils;
import com.obnotix.sdk.AppCollapse;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import platformserver.PlatformServer;

public class InitTest extends SdkTestBase {
    /**
     * Unity calls go through this instance; their answers are not callbacks but log lines under
     * the "Unity" tag, which lastUnityReply reads.
     */
    private final SDKUnityExternalInterface unity = new SDKUnityExternalInterface();

    @Test
    public void initSetsUpEveryPartAndActivatesTheDevice() throws Exception {
        init();

        assertEquals(1, new JSONObject(reply("initSuccess")).getInt("result"));
        String deviceId = SDKUtils.getDeviceID(game);
        // Activation reaches the server after the call returns, so the test polls; matching on
        // this device's id ties the record to this device rather than to the size of the list.
        await(() -> PlatformServer.activations.stream().anyMatch(sent -> deviceId.equals(sent.get("deviceId"))));
        assertTrue(logs("Glink").contains("init cafeId=28290 clientId=sample-naver-client"));
        assertTrue(logs("Igaw").contains("LiveOps initialize"));
        assertTrue(logs("Facebook").contains("sdkInitialize"));
        assertTrue(logs("AppsFlyer").contains("startTracking sample-appsflyer-key"));
        assertSame(AppCollapse.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The history request ran behind the progress dialog, which is gone once it was answered.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof AlertDialog);
        assertTrue(shadowOf(progress).hasBeenDismissed());
        // Dismissed before its showing has run, the dialog doesn't stay on screen.
        SDKProgressDialog.getInstance().ShowProgressDialog(game, null);
        SDKProgressDialog.getInstance().DismissDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
    }

    @Test
    public void unityInitFailsWhenTheAppIdIsEmpty() {
        // Only the App_Id meta-data is emptied, and that makes the Unity init answer -1.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
                .applicationInfo.metaData.putString("App_Id", "");

        // Init still makes the history request after failing; if it didn't, this wait would time
        // out after twenty seconds.
        awaitHistoryAfter(() -> unity.SDKInit("SDKObject", "OnInit", ""));

        assertEquals("SDKObject.OnInit {\"result\":-1,\"message\":\"fail\"}", lastUnityReply());
        // Facebook and AppsFlyer are set up all the same, as they are from Java.
        assertTrue(logs("Facebook").contains("sdkInitialize"));
        assertTrue(logs("AppsFlyer").contains("startTracking sample-appsflyer-key"));
    }

    @Test
    public void historyKeepsOnlyAnUnboundGuestAccount() {
        SDKUtils.saveHistoryAccount(game, "{\"result\":1,\"value\":["
                + "{\"passportName\":\"guestA\",\"passportType\":1,\"state\":0},"
                + "{\"passportName\":\"guestB\",\"passportType\":1,\"state\":1},"
                + "{\"passportName\":\"google7\",\"passportType\":3,\"state\":0}]}");
        // Of the three history entries, guestA is the one saved as userName; guestB differs from
        // it by state 1, and google7 by passportType 3.
        assertEquals("guestA", accountInfo().getString("userName", ""));

        // A reply with result -1 is ignored: the unbound guest guestC it lists does not replace
        // guestA.
        SDKUtils.saveHistoryAccount(game, "{\"result\":-1,\"value\":[{\"passportName\":\"guestC\",\"passportType\":1,\"state\":0}]}");
        assertEquals("guestA", accountInfo().getString("userName", ""));
    }

    @Test
    public void enteringTheGameOpensTheCafeAndIsRecorded() {
        init();
        String deviceId = SDKUtils.getDeviceID(game);

        sdk.SDKEnterGameInfo(game, "{\"serverId\":\"s1\",\"roleId\":\"r9\"}");
        unity.SDKCreateRoleInfo("{\"roleName\":\"Kim\"}");

        assertTrue(logs("Glink").contains("startHome"));
        // The game info reaches the server as the exact text that was passed in.
        await(() -> PlatformServer.gameEntries.stream().anyMatch(sent -> deviceId.equals(sent.get("deviceId"))
                && "{\"serverId\":\"s1\",\"roleId\":\"r9\"}".equals(sent.get("gameInfo"))));
        assertTrue(logs("sdk_platform").contains("SDKCreateRoleInfo:{\"roleName\":\"Kim\"}"));
    }

    @Test
    public void cafeOpensAndPushIsOffOnlyForFalse() {
        sdk.startNaverCafe(game);
        unity.startNaverCafe();
        // The push switch is compared with "false" case-sensitively, so the four calls give false,
        // true, false and true, the order the list below checks.
        sdk.pushOperation("false");
        sdk.pushOperation("False");
        unity.pushOperation("false");
        unity.pushOperation("0");

        // The Java call and the Unity call to the cafe each open the home page once.
        assertEquals(2, logs("Glink").stream().filter("startHome"::equals).count());
        assertEquals(List.of("LiveOps enableService false", "LiveOps enableService true",
                "LiveOps enableService false", "LiveOps enableService true"),
                logs("Igaw").stream().filter(log -> log.startsWith("LiveOps enableService")).collect(Collectors.toList()));
    }

    @Test
    public void exitAnswersAtOnce() {
        // Exit answers during the call, with no await; the Java call adds the one reply, and the
        // Unity call only writes a log line.
        sdk.SDKExit(this, game, "");
        unity.SDKExit("SDKObject", "OnExit", "");

        assertEquals(List.of("exitSuccess {\"result\":1,\"message\":\"success\"}"), replies);
        assertEquals("SDKObject.OnExit {\"result\":1,\"message\":\"success\"}", lastUnityReply());
    }

    @Test
    public void resumeAndPauseStartAndEndIgawSessions() {
        init();
        int before = logs("Igaw").size();

        // The six expected entries show that onResume logs resume and then startSession, and
        // onPause logs endSession, while onStop and onDestroy add nothing to the Igaw log from
        // either entry point.
        sdk.onResume(game, "");
        sdk.onPause(game, "");
        sdk.onStop(game, "");
        sdk.onDestroy(game);
        unity.onResume();
        unity.onPause();
        unity.onStop();
        unity.onDestroy();

        assertEquals(List.of("LiveOps resume", "startSession", "endSession", "LiveOps resume", "startSession", "endSession"),
                logs("Igaw").subList(before, logs("Igaw").size()));
    }

    /**
     * Gives the last message under the "Unity" tag; with no such message, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private static String lastUnityReply() {
        List<String> unityLogs = logs("Unity");
        return unityLogs.get(unityLogs.size() - 1);
    }
}
