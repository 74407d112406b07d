/*
 * Stand-in (stubs/) for Google Play services, a sign-in service that is not rebuilt here: an error of getToken.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
