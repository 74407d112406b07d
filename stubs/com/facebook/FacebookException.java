/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: an error of a login or share.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
