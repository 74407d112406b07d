/*
 * Payment outcome as two callbacks, success and failure, each with text.
 */
package com.jalmezo.sdk.listener;

public interface SDKInterfacePayListener {
    void paySuccess(String msg);

    void payFail(String msg);
}
