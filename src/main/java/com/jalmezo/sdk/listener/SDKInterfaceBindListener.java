/*
 * Bind callback reporting completion with a single message string.
 */
package com.jalmezo.sdk.listener;

public interface SDKInterfaceBindListener {
    void onFinish(String msg);
}
