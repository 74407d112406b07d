/*
 * BaseListener callbacks plus a logout-finished notice with code and info.
 */
package com.jalmezo.sdk.listener;

public interface SDKInitListener extends BaseListener {
    void onLogoutFinish(int code, String logoutinfo);
}
