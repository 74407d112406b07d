/*
 * Login outcome as two callbacks, success and failure, each with text.
 */
package com.jalmezo.sdk.listener;

public interface SDKInterfaceLoginListener {
    void loginSuccess(String msg);

    void loginFail(String msg);
}
