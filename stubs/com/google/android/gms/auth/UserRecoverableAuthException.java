/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: getToken's request for the user's consent, with the screen that asks for it.
 */
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
