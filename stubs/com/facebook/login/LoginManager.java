/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: login starts the login screen (FacebookActivity) for a result; its answer reaches the
 * callback through CallbackManager.onActivityResult and makes that person the current profile.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 64206;
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(activity, FacebookActivity.class)
                .putExtra("permissions", permissions.toString()), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(LOGIN_REQUEST_CODE, callback, data -> {
            Profile.setCurrentProfile(new Profile(data.getStringExtra("id"), data.getStringExtra("name")));
            return new LoginResult(new AccessToken(data.getStringExtra("token")));
        });
    }

    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
