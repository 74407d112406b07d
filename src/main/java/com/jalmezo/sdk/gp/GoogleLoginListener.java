package com.jalmezo.sdk.gp;

/**
 * Outcome of GoogleLogin.signIn: the account's email and its OAuth access token, or a failure.
 */
public interface GoogleLoginListener {
    void onSuccess(String email, String token);

    void onFailed();
}
