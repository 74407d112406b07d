/*
 * Runs the example game end to end under Robolectric. It starts the platform server replacement on
 * the port of the configured HTTP_URL and creates the game activity. It then reads the intents the
 * SDK started from that activity and builds the explicit one as SDKActivity. Finally it pumps the
 * main looper until the server has recorded a device activation, prints it and tears the game
 * down.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.jalmezo.sdk.platform.ui.SDKActivity;
import com.jalmezo.sdk.utils.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import platformserver.PlatformServer;

/**
 * Starts the example game under Robolectric, as Android would, against the platform server
 * replacement: mvn -q test -Pexample
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

    @Test
    public void run() throws Exception {
        // The server takes its port from HTTP_URL, so the SDK's requests reach it.
        PlatformServer.start(Uri.parse(SDKUtils.getPropertiesParameter(RuntimeEnvironment.getApplication(), "HTTP_URL")).getPort());
        ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();

        Intent loginScreen = null;
        // Drains every started intent. Implicit ones, with no component, are only printed. Each
        // explicit one replaces loginScreen, so the last one is kept.
        for (Intent started; (started = shadowOf(game.get()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() == null) {
                System.out.println("SDK asks for " + started.getAction());
            } else {
                System.out.println("SDK opens " + started.getComponent().getClassName() + " with ui_type " + started.getIntExtra("ui_type", 0));
                loginScreen = started;
            }
        }
        // Built from the captured intent, so SDKActivity reads the same ui_type extra the SDK set.
        Robolectric.buildActivity(SDKActivity.class, loginScreen).setup();
        System.out.println("login screen shows " + ShadowDialog.getLatestDialog().getClass().getSimpleName()
                + ", the terms dialog; ticking both boxes opens the login main dialog");

        // The device activation and history requests answer in the background.
        for (int i = 0; i < 100 && PlatformServer.activations.isEmpty(); i++) {
            // Polls at most 100 times, 20 ms apart (about two seconds). Idling the main looper
            // each time runs the callbacks that the background requests posted.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("server recorded activation of device " + PlatformServer.activations.get(0).get("deviceId"));
        game.pause().stop().destroy();
    }
}
