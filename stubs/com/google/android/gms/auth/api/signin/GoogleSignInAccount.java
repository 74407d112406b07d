/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: the signed-in account.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** Only asked for with requestServerAuthCode, which nothing does. */
    public String getServerAuthCode() {
        return null;
    }

    /** Only asked for with requestIdToken, which nothing does. */
    public String getIdToken() {
        return null;
    }
}
