/*
 * Exit outcome as two callbacks, success and failure, each with text.
 */
package com.jalmezo.sdk.listener;

public interface SDKInterfaceExitListener {
    void exitSuccess(String result);

    void exitFail(String result);
}
