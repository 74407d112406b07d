package com.jalmezo.sdk.listener;

/**
 * The game's init callbacks; each message is JSON with result and message.
 */
public interface SDKInterfaceInitListener {
    void initSuccess(String msg);

    void initFail(String msg);

    void switchAccount(int retFlag, String msg);
}
