/*
 * Stands in for a game's activity, wiring one shared SDK instance into the Android lifecycle. The
 * activity is both the init listener and the login listener, so control comes back to it through
 * the callbacks. initSuccess is the only place SDKLogin is called, which puts login strictly after
 * a successful init. Resume, pause, activity results and destroy are each passed to the same
 * instance after the framework's own handling.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalmezo.sdk.implement.SDKExternalInterface;
import com.jalmezo.sdk.listener.SDKInterfaceInitListener;
import com.jalmezo.sdk.listener.SDKInterfaceLoginListener;

/**
 * The game's part: SDKInit on create, SDKLogin once init succeeds, the lifecycle handed on, and
 * every callback printed.
 */
public class ExampleGameActivity extends Activity implements SDKInterfaceInitListener, SDKInterfaceLoginListener {
    private final SDKExternalInterface sdk = SDKExternalInterface.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is passed twice, once as the context and once as the listener that gets
        // initSuccess or initFail.
        sdk.SDKInit(this, this, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this, results of screens the SDK starts from this activity for a result would
        // not reach the SDK.
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    public void initSuccess(String msg) {
        print("initSuccess", msg);
        // On initFail no login is attempted at all.
        sdk.SDKLogin(this, this, "");
    }

    @Override
    public void initFail(String msg) {
        print("initFail", msg);
    }

    @Override
    public void switchAccount(int retFlag, String msg) {
        print("switchAccount", retFlag + " " + msg);
    }

    @Override
    public void loginSuccess(String msg) {
        print("loginSuccess", msg);
    }

    @Override
    public void loginFail(String msg) {
        print("loginFail", msg);
    }

    private static void print(String callback, String msg) {
        System.out.println("game <- " + callback + " " + msg);
    }
}
