/*
 * Logout outcome as two callbacks, success and failure, each with text.
 */
package com.jalmezo.sdk.listener;

public interface SDKInterfaceLogoutListener {
    void logoutSuccess(String msg);

    void logoutFail(String msg);
}
