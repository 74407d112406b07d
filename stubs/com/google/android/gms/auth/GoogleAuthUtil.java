/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: the OAuth access token of a signed-in account (a new random token each call).
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

    public static String getToken(Context context, Account account, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        return "ya29." + UUID.randomUUID();
    }
}
