/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: Google's sign-in screen. It answers at once for the person at it, whose account a
 * test names with signIn; failNext makes the next answer a failure (12500); with nobody named the
 * person backs out (12501, cancelled). Asked for consent, the named person grants it, with no
 * sign-in answer.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SignInHubActivity extends Activity {
    private static String accountEmail;
    private static boolean failNext;

    public static void signIn(String email) {
        accountEmail = email;
    }

    public static void failNext() {
        failNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("consent")) {
            setResult(accountEmail == null ? RESULT_CANCELED : RESULT_OK);
        } else if (failNext) {
            failNext = false;
            setResult(RESULT_CANCELED, new Intent().putExtra("status", 12500));
        } else if (accountEmail == null) {
            setResult(RESULT_CANCELED, new Intent().putExtra("status", 12501));
        } else {
            setResult(RESULT_OK, new Intent().putExtra("status", 0).putExtra("email", accountEmail));
        }
        finish();
    }
}
