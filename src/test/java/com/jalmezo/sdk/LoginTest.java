/*
 * Drives the login paths a player can take: the terms dialog, the guest button, saved accounts,
 * refused logins, registration answers, logout and the customer service link. Each test builds
 * SDKActivity from the intent SDKLogin starts, then clicks views found by tag on the latest
 * dialog. Calls therefore have to follow the screen order: terms, then login main, then the guest
 * confirm. Replies to the game are checked through callbacks() and reply(), and refusals through
 * Robolectric's toast shadow.
 */
package com.jalmezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import com.jalmezo.sdk.implement.SDKUnityExternalInterface;
import com.jalmezo.sdk.platform.ui.ItemDialog;
import com.jalmezo.sdk.platform.ui.SDKActivity;
import com.jalmezo.sdk.platform.ui.SDKLoginMain;
import com.jalmezo.sdk.platform.ui.SDKRegisterAccountLogin;
import com.jalmezo.sdk.utils.SDKUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

public class LoginTest extends SdkTestBase {

    @Test
    public void loginScreenShowsTermsThenLoginMainAndClosingItFails() throws Exception {
        init();
        // Before any box is ticked, the latest dialog is the ItemDialog that holds the two terms
        // boxes passTerms looks up.
        SDKActivity screen = openLoginScreen();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ItemDialog);

        // Ticking both boxes is enough to replace the terms with SDKLoginMain; no button is
        // pressed.
        passTerms();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SDKLoginMain);
        assertFalse(screen.isFinishing());
        // The close button answers loginFail with result -1 and finishes the activity; callbacks()
        // shows that loginFail came straight after initSuccess.
        tagged("sdk_close_btn").performClick();

        assertEquals(List.of("initSuccess", "loginFail"), callbacks());
        assertEquals(-1, new JSONObject(reply("loginFail")).getInt("result"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingTheTermsBeforeBothAreTickedFinishesTheScreen() {
        // No init is run here; the screen opens all the same, and with only the service box
        // ticked, dismissing the terms finishes the activity.
        SDKActivity screen = openLoginScreen();
        ((CheckBox) tagged("sdk_service_item")).setChecked(true);

        ShadowDialog.getLatestDialog().dismiss();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void guestGetsANewAccountThatTheHistoryGivesBack() throws Exception {
        SDKActivity screen = loginAsNewGuest();

        JSONObject login = new JSONObject(reply("loginSuccess"));
        // The new account is read back from the shared preferences: userName equals passportName,
        // the password is 16 characters long, and the saved login type is 3.
        String passportName = accountInfo().getString("passportName", "");
        assertTrue(passportName.startsWith("guest"));
        assertEquals(passportName, login.getString("userId"));
        assertEquals("random", login.getString("loginType"));
        assertFalse(login.getString("token").isEmpty());
        assertEquals(passportName, accountInfo().getString("userName", ""));
        assertEquals(16, accountInfo().getString("password", "").length());
        assertEquals(3, SDKUtils.getLoginType(game));
        assertEquals(List.of("initSuccess", "loginSuccess"), callbacks());
        assertTrue(screen.isFinishing());

        // The customer service page names the player who logged in.
        sdk.Service(game, "s1", "Server One", "r9", "Hero Kim");
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        Uri url = page.getData();
        assertTrue(url.toString().startsWith(SDKUtils.getPropertiesParameter(game, "HTTP_SERVICE") + "userId=" + passportName + "&"));
        assertEquals("Server One", url.getQueryParameter("serverName"));
        assertEquals("r9", url.getQueryParameter("roleId"));
        assertEquals("Hero Kim", url.getQueryParameter("roleName"));
        assertEquals(SDKUtils.getDeviceID(game), url.getQueryParameter("deviceId"));
        assertEquals("android", url.getQueryParameter("osType"));
        assertFalse(url.getQueryParameter("osVersion").isEmpty());
        assertEquals("1001", url.getQueryParameter("gameId"));

        // With the saved account gone, init asks the server for the device's accounts, and the
        // guest button logs in with the one it gives back.
        accountInfo().edit().clear().commit();
        init();
        // Init fills userName back in from the history reply, so the guest button below logs in to
        // the same passport instead of getting a new one.
        assertEquals(passportName, accountInfo().getString("userName", ""));
        // Cleared because reply() returns the first match; otherwise it would find the earlier
        // login's answer.
        replies.clear();
        openLoginScreen();
        passTerms();
        tagged("sdk_register_login").performClick();
        tagged("sdk_random_login_confirm").performClick();
        JSONObject restored = new JSONObject(reply("loginSuccess"));
        assertEquals(passportName, restored.getString("userId"));
        assertEquals("random", restored.getString("loginType"));
    }

    @Test
    public void guestWithASavedAccountLogsInWithIt() throws Exception {
        loginAsNewGuest();
        String passportName = accountInfo().getString("passportName", "");
        // Clearing only the login type makes SDKLogin open the screen again while the saved
        // account stays, so the guest button logs in with that account.
        SDKUtils.clearLoginType(game);
        replies.clear();

        openLoginScreen();
        passTerms();
        tagged("sdk_register_login").performClick();
        tagged("sdk_random_login_confirm").performClick();

        assertEquals(passportName, new JSONObject(reply("loginSuccess")).getString("userId"));
        assertEquals(List.of("loginSuccess"), callbacks());
    }

    @Test
    public void guestWithAWrongPasswordOnlySeesAToast() {
        loginAsNewGuest();
        SDKUtils.clearLoginType(game);
        // Only the saved password changes, so the saved guest's login is refused.
        accountInfo().edit().putString("password", "wrong").commit();
        replies.clear();

        SDKActivity screen = openLoginScreen();
        passTerms();
        tagged("sdk_register_login").performClick();
        tagged("sdk_random_login_confirm").performClick();

        // The refusal arrives after the click returns; the game gets no callback, the login main
        // dialog stays up and the activity keeps running, so the player can try again.
        await(() -> "Login failed".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(replies.isEmpty());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof SDKLoginMain && dialog.isShowing()));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registerAnswersOtherThanSuccessAreShownAsToasts() throws Exception {
        loginAsNewGuest();
        String registered = accountInfo().getString("userName", "");
        // sdkRegisterAccount is private, so it is called by reflection on the singleton instance.
        Method register = SDKRegisterAccountLogin.class.getDeclaredMethod("sdkRegisterAccount", Activity.class, String.class, String.class);
        register.setAccessible(true);
        replies.clear();

        // Registering the name that is already saved gives the plain "Login failed" toast.
        register.invoke(SDKRegisterAccountLogin.getInstance(), game, registered, "password1");
        await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());

        // The name guest0 gives a toast ending in -102; each answer comes after the call returns,
        // which is why the toast count is awaited.
        register.invoke(SDKRegisterAccountLogin.getInstance(), game, "guest0", "password1");
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Login failed-102", ShadowToast.getTextOfLatestToast());
        // Neither answer reaches the game as a callback.
        assertTrue(replies.isEmpty());
    }

    @Test
    public void unitySavedAccountLogsInWithoutAScreen() {
        loginAsNewGuest();
        String passportName = accountInfo().getString("passportName", "");
        // Cleared first, so the null check below sees only activities started by this Unity call.
        shadowOf(game).clearNextStartedActivities();

        new SDKUnityExternalInterface().SDKLogin("SDKObject", "OnLogin", "");

        // With a saved account, the Unity login answers result 1 and names the saved passport as
        // userId, without starting SDKActivity.
        await(() -> logs("Unity").stream().anyMatch(log -> log.startsWith("SDKObject.OnLogin {\"result\":1")));
        assertTrue(logs("Unity").stream().anyMatch(log -> log.contains("\"userId\":\"" + passportName + "\"")));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void refusedSavedAccountLoginOpensTheLoginMainScreen() {
        loginAsNewGuest();
        // The saved account and its login type stay and only the password is wrong, so SDKLogin
        // tries that account at once instead of showing the terms.
        accountInfo().edit().putString("password", "wrong").commit();
        shadowOf(game).clearNextStartedActivities();
        replies.clear();

        // The server refuses with a numeric result code.
        sdk.SDKLogin(this, game, "");
        assertOpensLoginMainAfterAToast();

        // The server refuses a login without a user name in plain text, so there is no result code.
        SDKRegisterAccountLogin.getInstance().sdkRegisterAccountLogin(game, "", "wrong", true, 0);
        assertOpensLoginMainAfterAToast();
        // Each reopened screen was closed, and each close answered the game.
        assertEquals(List.of("loginFail", "loginFail"), callbacks());
    }

    @Test
    public void logoutClearsTheLoginUnlessTheGuestIsUnbound() {
        loginAsNewGuest();
        replies.clear();

        // With no login state set, logout answers nothing and keeps login type 3.
        sdk.SDKLogout(this, game, "");
        assertTrue(replies.isEmpty());
        assertEquals(3, SDKUtils.getLoginType(game));

        // After setLoginState(game, 1), logout answers logoutSuccess and resets the login type to
        // 0.
        SDKUtils.setLoginState(game, 1);
        sdk.SDKLogout(this, game, "");
        assertEquals(List.of("logoutSuccess {\"result\":1,\"message\":\"success\"}"), replies);
        assertEquals(0, SDKUtils.getLoginType(game));
    }

    @Test
    public void closingTheLoginScreenAfterAnEarlierLoginStillFails() {
        loginAsNewGuest();
        // This leaves login type 0, as in the logout test, so SDKLogin shows the terms again;
        // closing the screen still answers loginFail despite the earlier successful login.
        SDKUtils.setLoginState(game, 1);
        sdk.SDKLogout(this, game, "");
        replies.clear();

        openLoginScreen();
        passTerms();
        tagged("sdk_close_btn").performClick();

        assertEquals(List.of("loginFail"), callbacks());
    }

    /**
     * Used after each refusal: waits for a toast beyond those already shown, then builds the
     * SDKActivity the refusal started to confirm that it opens straight on SDKLoginMain, and
     * dismisses that dialog.
     */
    private void assertOpensLoginMainAfterAToast() {
        int toasts = ShadowToast.shownToastCount();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), started.getComponent().getClassName());
        // The intent carries ui_type 3; the default 0 would mean the extra is absent.
        assertEquals(3, started.getIntExtra("ui_type", 0));
        Robolectric.buildActivity(SDKActivity.class, started).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SDKLoginMain);
        ShadowDialog.getLatestDialog().dismiss();
    }

}
