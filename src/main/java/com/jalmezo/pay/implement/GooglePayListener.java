package com.jalmezo.pay.implement;

/**
 * Outcome of GooglePay.pay: onSuccess with the purchase data, onCancel when the user backs out,
 * onFailed with the billing response code or the server's refusal status.
 */
public interface GooglePayListener {
    void onSuccess(String msg);

    void onFailed(int code);

    void onCancel(String msg);
}
