/*
 * Share outcome as two callbacks, success and failure, each with text.
 */
package com.jalmezo.sdk.listener;

public interface SDKInterfaceShareListener {
    void shareSuccess(String msg);

    void shareFail(String msg);
}
