package com.jalmezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.FacebookActivity;
import com.facebook.Profile;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.jalmezo.sdk.implement.SDKUnityExternalInterface;
import com.jalmezo.sdk.platform.ui.BindHintDialog;
import com.jalmezo.sdk.platform.ui.SDKActivity;
import com.jalmezo.sdk.utils.SDKUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The game activity, the sdk instance, replies and the helpers such as answerScreen and
 * loginAsNewGuest come from SdkTestBase; the test itself is the listener passed as this.
 */
public class ThirdPartyTest extends SdkTestBase {
    /**
     * Takes a Unity object name, method name and argument string, so its answers are read from the
     * "Unity" log rather than from replies.
     */
    private final SDKUnityExternalInterface unity = new SDKUnityExternalInterface();

    @Test
    public void facebookButtonLogsInWithTheLinkedPassport() throws Exception {
        init();
        // Names the person at the Facebook screen, so its login answers with id fb-100 instead of
        // a cancel.
        FacebookActivity.signIn("fb-100", "Kim");
        SDKActivity screen = openLoginScreen();
        passTerms();

        tagged("sdk_facebook_login").performClick();
        answerScreen(screen);

        JSONObject login = new JSONObject(reply("loginSuccess"));
        assertEquals("facebook", login.getString("loginType"));
        assertTrue(login.getString("userId").startsWith("facebook"));
        // A Facebook login saves type 2; the Google test below expects 1, and a logout resets it
        // to 0.
        assertEquals(2, SDKUtils.getLoginType(game));
        assertTrue(screen.isFinishing());

        // The saved Facebook login signs in again on the game's activity, to the same passport.
        replies.clear();
        // With type 2 saved and an empty argument, the login goes straight to Facebook without the
        // login screen, so the answer is delivered on game.
        sdk.SDKLogin(this, game, "");
        answerScreen(game);
        assertEquals(login.getString("userId"), new JSONObject(reply("loginSuccess")).getString("userId"));
    }

    @Test
    public void facebookCancelAndErrorOnlyShowAToast() throws Exception {
        init();
        SDKActivity screen = openLoginScreen();
        passTerms();

        // Nobody is named at the Facebook screen, so this click answers cancelled; the second
        // click answers with the failNext error, and each shows a toast.
        tagged("sdk_facebook_login").performClick();
        answerScreen(screen);
        FacebookActivity.failNext("network down");
        tagged("sdk_facebook_login").performClick();
        answerScreen(screen);

        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        // Only initSuccess reached the listener, so neither the cancel nor the error sent a login
        // reply.
        assertEquals(List.of("initSuccess"), callbacks());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void googleButtonLogsInAndLogoutSignsOutOfBoth() throws Exception {
        init();
        SignInHubActivity.signIn("kim@example.com");
        SDKActivity screen = openLoginScreen();
        passTerms();

        tagged("sdk_google_login").performClick();
        answerScreen(screen);

        JSONObject login = new JSONObject(reply("loginSuccess"));
        assertEquals("google", login.getString("loginType"));
        assertTrue(login.getString("userId").startsWith("google"));
        assertEquals(1, SDKUtils.getLoginType(game));

        // A Facebook profile is set on top of the Google login, so the last assertion shows that
        // logout clears Facebook too.
        Profile.setCurrentProfile(new Profile("fb-1", "Kim"));
        sdk.SDKLogout(this, game, "");
        assertEquals("{\"result\":1,\"message\":\"success\"}", reply("logoutSuccess"));
        assertEquals(0, SDKUtils.getLoginType(game));
        assertTrue(logs("GoogleSignIn").contains("signOut"));
        assertNull(Profile.getCurrentProfile());
    }

    @Test
    public void googleLoginThatAsksForConsentFirstLogsInOnceItIsGiven() throws Exception {
        init();
        SignInHubActivity.signIn("lee@example.com");
        // Makes the next getToken throw UserRecoverableAuthException, whose intent opens
        // SignInHubActivity with a "consent" extra.
        GoogleAuthUtil.askConsentNext();
        SDKActivity screen = openLoginScreen();
        passTerms();

        tagged("sdk_google_login").performClick();
        answerScreen(screen);
        // The consent screen is the latest one started once the token request asked for it.
        await(() -> shadowOf(screen).peekNextStartedActivityForResult().intent.hasExtra("consent"));
        // This second answer comes from the consent screen; only after it does the token request
        // complete the login.
        answerScreen(screen);

        assertEquals("google", new JSONObject(reply("loginSuccess")).getString("loginType"));
        // No toast means the consent round was not reported as a failure.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void failedSavedGoogleLoginOpensTheLoginScreen() throws Exception {
        init();
        // Saved type 1 makes the Unity login go to Google directly instead of opening the login
        // screen.
        SDKUtils.saveLoginType(game, 1);

        unity.SDKLogin("SDKObject", "OnLogin", "");
        SignInHubActivity.failNext();
        answerScreen(game);

        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(SDKActivity.class.getName(), started.getComponent().getClassName());
        // ui_type 3 is the login screen the SDK opens after the saved Google login fails.
        assertEquals(3, started.getIntExtra("ui_type", 0));
    }

    @Test
    public void facebookBindMarksTheGuestBoundAndItsLoginSaysSo() throws Exception {
        loginAsNewGuest();
        String guest = accountInfo().getString("passportName", "");
        FacebookActivity.signIn("fb-300", "Park");

        // Bind type 1 selects Facebook here; the Unity call below passes "2" for Google.
        sdk.SDKBindAccount(game, 1, this);
        answerScreen(game);

        assertEquals("{\"result\":1,\"message\":\"success\"}", reply("bind"));
        // A Facebook bind leaves login state 1, a Google bind 2 and a refused bind 0.
        assertEquals(1, SDKUtils.getLoginState(game));
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindHintDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Cancelling the hint keeps the guest logged in rather than switching to the Facebook
        // account.
        tagged("sdk_bind_cancel").performClick();

        // The player stays a guest, whose saved-account login now reports Facebook.
        replies.clear();
        sdk.SDKLogin(this, game, "");
        JSONObject login = new JSONObject(reply("loginSuccess"));
        assertEquals(guest, login.getString("userId"));
        assertEquals("facebook", login.getString("loginType"));
    }

    @Test
    public void unityGoogleBindOffersTheSwitchThatThePlatformLogoutHears() throws Exception {
        loginAsNewGuest();
        String guest = accountInfo().getString("passportName", "");
        SignInHubActivity.signIn("park@example.com");
        // Registers OnPlatformLogout, so the switch confirmed below shows up as a line in the
        // Unity log.
        unity.SetSDKLogout("SDKObject", "OnPlatformLogout");

        unity.SDKBindAccount("SDKObject", "OnBind", "2");
        answerScreen(game);
        await(() -> logs("Unity").contains("SDKObject.OnBind {\"result\":1,\"message\":\"success\"}"));
        assertEquals(2, SDKUtils.getLoginState(game));
        // Confirming the switch fires the platform logout and saves login type 1, Google.
        tagged("sdk_bind_confirm").performClick();

        assertTrue(logs("Unity").contains("SDKObject.OnPlatformLogout {\"result\":1,\"message\":\"success\"}"));
        assertEquals(1, SDKUtils.getLoginType(game));
        // The switched login signs in with Google to the bound guest passport.
        replies.clear();
        sdk.SDKLogin(this, game, "");
        answerScreen(game);
        assertEquals(guest, new JSONObject(reply("loginSuccess")).getString("userId"));
    }

    @Test
    public void javaPlatformLogoutListenerHearsTheSwitch() throws Exception {
        loginAsNewGuest();
        FacebookActivity.signIn("fb-400", "Choi");
        // Registers this test as the Java platform logout listener; its answer arrives in replies
        // as "logoutSuccess success".
        sdk.SetSDKLgout(this);

        sdk.SDKBindAccount(game, 1, this);
        answerScreen(game);
        awaitReply("bind");
        tagged("sdk_bind_confirm").performClick();

        // Only the last reply is checked, because the confirm must end with the platform logout.
        assertEquals(List.of("logoutSuccess success"), replies.subList(replies.size() - 1, replies.size()));
        assertEquals(2, SDKUtils.getLoginType(game));
    }

    @Test
    public void bindOfAnAccountLinkedElsewhereIsRefused() throws Exception {
        // fb-500 first logs in on its own, which links it to a passport of its own.
        init();
        FacebookActivity.signIn("fb-500", "Jung");
        // Saved type 2 sends this login straight to Facebook, which links fb-500 to a passport of
        // its own.
        SDKUtils.saveLoginType(game, 2);
        sdk.SDKLogin(this, game, "");
        answerScreen(game);
        awaitReply("loginSuccess");
        // Clearing the type and the replies lets loginAsNewGuest start a separate guest without
        // the Facebook login.
        SDKUtils.clearLoginType(game);
        replies.clear();
        loginAsNewGuest();

        sdk.SDKBindAccount(game, 1, this);
        answerScreen(game);

        // The bind is refused because fb-500 already has a passport, so the login state stays 0.
        assertEquals("{\"result\":-1,\"message\":\"fail\"}", reply("bind"));
        assertEquals(0, SDKUtils.getLoginState(game));
    }

    @Test
    public void bindSignsInOnlyOnAGuestAccountWithThePlatformOfItsType() {
        init();
        // With type 2 saved, the Unity bind starts no sign-in screen at all.
        SDKUtils.saveLoginType(game, 2);
        unity.SDKBindAccount("SDKObject", "OnBind", "1");
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // Type 3 is the guest case here: "1" opens Facebook, while "2" and "google" both open
        // Google.
        SDKUtils.saveLoginType(game, 3);
        assertEquals(FacebookActivity.class.getName(), bindScreen("1"));
        assertEquals(SignInHubActivity.class.getName(), bindScreen("2"));
        assertEquals(SignInHubActivity.class.getName(), bindScreen("google"));
    }

    /**
     * Starts a Unity bind of the given type and returns the class name of the screen it started
     * for a result; a screen must have been started.
     */
    private String bindScreen(String type) {
        unity.SDKBindAccount("SDKObject", "OnBind", type);
        return shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName();
    }

    @Test
    public void shareRepliesWithTheResultAndTheMission() throws Exception {
        init();
        FacebookActivity.signIn("fb-600", "Han");

        sdk.facebookShare(game, "{\"shareType\":\"1\",\"shareUrl\":\"https://example.com/event\",\"shareImageUrl\":"
                + "\"https://example.com/e.png\",\"shareTitle\":\"Event\",\"shareContent\":\"Join\",\"missionid\":\"m7\"}", this);
        Intent screen = shadowOf(game).peekNextStartedActivityForResult().intent;
        assertTrue(screen.getStringExtra("share").startsWith("link https://example.com/event"));
        answerScreen(game);
        // The reply carries the request's missionid back next to the result.
        assertEquals("{\"result\":\"success\",\"missionid\":\"m7\"}", reply("shareSuccess"));

        // Without shareType the local picture is shared; the person backs out.
        File shot = new File(game.getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With nobody named, the Facebook screen answers cancelled, which the share reports as
        // "fail".
        FacebookActivity.signIn(null, null);
        unity.facebookShare("SDKObject", "OnShare", "{\"localImagePath\":\"" + shot + "\",\"missionid\":\"m8\"}");
        // The 4x4 PNG written above is read back, so the share text shows "photos 4x4".
        assertTrue(shadowOf(game).peekNextStartedActivityForResult().intent.getStringExtra("share").startsWith("photos 4x4"));
        answerScreen(game);
        // The Unity reply lists missionid before result, the reverse of the Java reply's order.
        assertTrue(logs("Unity").contains("SDKObject.OnShare {\"missionid\":\"m8\",\"result\":\"fail\"}"));

        // A picture that can't be read is not posted.
        FacebookActivity.signIn("fb-600", "Han");
        // A missing file gives shareFail at once, without any answerScreen call.
        sdk.facebookShare(game, "{\"shareType\":\"2\",\"localImagePath\":\"" + new File(game.getFilesDir(), "no_such_shot.png")
                + "\",\"missionid\":\"m9\"}", this);
        assertEquals("{\"result\":\"fail\",\"missionid\":\"m9\"}", reply("shareFail"));
    }
}
