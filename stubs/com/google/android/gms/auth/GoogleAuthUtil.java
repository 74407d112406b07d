/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: the OAuth access token of a signed-in account (a new random token each call).
 * After askConsentNext, the next call first asks for the user's consent on the sign-in screen.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.SignInHubActivity;

import java.io.IOException;
import java.util.UUID;

public class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    private static boolean askConsentNext;

    public static void askConsentNext() {
        askConsentNext = true;
    }

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (askConsentNext) {
            askConsentNext = false;
            throw new UserRecoverableAuthException("NeedPermission",
                    new Intent(context, SignInHubActivity.class).putExtra("consent", scope));
        }
        return "ya29." + UUID.randomUUID();
    }
}
