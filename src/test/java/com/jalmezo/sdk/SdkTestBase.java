package com.jalmezo.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.jalmezo.sdk.implement.SDKExternalInterface;
import com.jalmezo.sdk.listener.SDKInterfaceBindListener;
import com.jalmezo.sdk.listener.SDKInterfaceExitListener;
import com.jalmezo.sdk.listener.SDKInterfaceInitListener;
import com.jalmezo.sdk.listener.SDKInterfaceLoginListener;
import com.jalmezo.sdk.listener.SDKInterfaceLogoutListener;
import com.jalmezo.sdk.listener.SDKInterfacePayListener;
import com.jalmezo.sdk.listener.SDKInterfaceShareListener;
import com.jalmezo.sdk.platform.ui.SDKActivity;
import com.jalmezo.sdk.utils.SDKConstant;
import com.jalmezo.sdk.utils.SDKUtils;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import platformserver.PlatformServer;

/**
 * A game that calls the SDK, against the platform server replacement. Every reply the game gets
 * is kept in {@link #replies} as "callbackName message"; Unity replies are read from the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements SDKInterfaceInitListener, SDKInterfaceLoginListener,
        SDKInterfaceLogoutListener, SDKInterfacePayListener, SDKInterfaceExitListener,
        SDKInterfaceShareListener, SDKInterfaceBindListener {

    /** A game's activity: it hands its activity results to the SDK. */
    public static class GameActivity extends Activity {
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            SDKExternalInterface.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    protected final SDKExternalInterface sdk = SDKExternalInterface.getInstance();
    protected final List<String> replies = new ArrayList<>();
    protected GameActivity game;

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The player granted storage before, so only the sign-in screens are started for a result.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        PlatformServer.start(Uri.parse(SDKUtils.getPropertiesParameter(game, "HTTP_URL")).getPort());
        UnityPlayer.currentActivity = game;
        FacebookActivity.signIn(null, null);
        SignInHubActivity.signIn(null);
    }

    /** Closes what a test left open, so the next one starts with fresh dialogs. */
    @After
    public void closeDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SDKInit on a new device, waiting until its history request has been answered. */
    protected void init() {
        awaitHistoryAfter(() -> sdk.SDKInit(this, game, ""));
    }

    /**
     * Makes the call, then waits until the history request that init makes with no saved user name
     * has been answered, so that no request outlives the test.
     */
    protected static void awaitHistoryAfter(Runnable initCall) {
        long answered = historyAnswers();
        initCall.run();
        await(() -> historyAnswers() > answered);
    }

    private static long historyAnswers() {
        return logs("sdk_platform").stream().filter(log -> log.startsWith("getHistoryAccount:")).count();
    }

    /** Runs the main thread until the condition holds, while the SDK talks to the server. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected void awaitReply(String prefix) {
        await(() -> replies.stream().anyMatch(reply -> reply.startsWith(prefix)));
    }

    protected String reply(String prefix) {
        awaitReply(prefix);
        return replies.stream().filter(reply -> reply.startsWith(prefix)).findFirst().get().substring(prefix.length() + 1);
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static View tagged(String tag) {
        View view = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
        assertTrue("no view " + tag, view != null);
        return view;
    }

    /** The stand-in screen that `from` started for a result answers, and `from` gets the answer. */
    protected static void answerScreen(Activity from) throws ClassNotFoundException {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        Class<? extends Activity> screen = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity answered = Robolectric.buildActivity(screen, started.intent).setup().get();
        shadowOf(from).receiveResult(started.intent, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
    }

    /** SDKLogin with no saved login type: the SDK's activity opens on the terms dialog. */
    protected SDKActivity openLoginScreen() {
        sdk.SDKLogin(this, game, "");
        Intent started = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(SDKActivity.class, started).setup().get();
    }

    /** Init, then the login screen: terms, guest button, and the hint's confirm. */
    protected SDKActivity loginAsNewGuest() {
        init();
        SDKActivity screen = openLoginScreen();
        passTerms();
        tagged("sdk_register_login").performClick();
        tagged("sdk_random_login_confirm").performClick();
        awaitReply("loginSuccess");
        return screen;
    }

    protected static void passTerms() {
        CheckBox service = (CheckBox) tagged("sdk_service_item");
        CheckBox protect = (CheckBox) tagged("sdk_protect_item");
        service.setChecked(true);
        protect.setChecked(true);
    }

    /** The names of the callbacks the game got, in order. */
    protected List<String> callbacks() {
        return replies.stream().map(reply -> reply.substring(0, reply.indexOf(' '))).collect(Collectors.toList());
    }

    protected SharedPreferences accountInfo() {
        return game.getSharedPreferences(SDKConstant.SHAREDPREFERENCENAME, Context.MODE_PRIVATE);
    }

    private void reply(String callback, String msg) {
        replies.add(callback + " " + msg);
    }

    @Override public void initSuccess(String msg) { reply("initSuccess", msg); }
    @Override public void initFail(String msg) { reply("initFail", msg); }
    @Override public void switchAccount(int retFlag, String msg) { reply("switchAccount", msg); }
    @Override public void loginSuccess(String msg) { reply("loginSuccess", msg); }
    @Override public void loginFail(String msg) { reply("loginFail", msg); }
    @Override public void logoutSuccess(String msg) { reply("logoutSuccess", msg); }
    @Override public void logoutFail(String msg) { reply("logoutFail", msg); }
    @Override public void paySuccess(String msg) { reply("paySuccess", msg); }
    @Override public void payFail(String msg) { reply("payFail", msg); }
    @Override public void exitSuccess(String result) { reply("exitSuccess", result); }
    @Override public void exitFail(String result) { reply("exitFail", result); }
    @Override public void shareSuccess(String msg) { reply("shareSuccess", msg); }
    @Override public void shareFail(String msg) { reply("shareFail", msg); }
    @Override public void onFinish(String msg) { reply("bind", msg); }
}
