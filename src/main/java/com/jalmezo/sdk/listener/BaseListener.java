package com.jalmezo.sdk.listener;

/**
 * Answer of an SDK step: a code and a message (often the server's JSON response).
 */
public interface BaseListener {
    void onSuccess(int code, String msg);

    void onFail(int code, String msg);
}
