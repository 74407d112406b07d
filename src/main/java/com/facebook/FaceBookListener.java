package com.facebook;

/**
 * Outcome of a Facebook login or share. A login's success message is JSON with userId,
 * access_token and nick_name.
 */
public interface FaceBookListener {
    void onSuccess(String msg);

    void onFail(String msg);

    void onCancel();
}
