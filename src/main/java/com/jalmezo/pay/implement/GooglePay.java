package com.jalmezo.pay.implement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.jalmezo.sdk.listener.BaseListener;
import com.jalmezo.sdk.utils.HttpRequest;
import com.jalmezo.sdk.utils.SDKUtils;

import org.json.JSONObject;

/**
 * Google Play in-app purchase. pay starts the purchase screen for a result; its answer comes back
 * through onActivityResult. A paid purchase is checked and recorded by the platform server with the
 * order, then consumed, before onSuccess.
 */
public class GooglePay {
    /**
     * The API version given to both billing calls, getBuyIntent and consumePurchase.
     */
    private static final int API_VERSION = 3;
    /**
     * onActivityResult matches this code to pick this purchase's result out of other activity
     * results.
     */
    private static final int REQUEST_CODE_PAY = 10001;
    /**
     * Billing response codes compared below. An absent RESPONSE_CODE in the result is read as
     * ERROR (6).
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    /**
     * Created on the first getInstance call and shared after that.
     */
    private static GooglePay mInstance = null;
    /**
     * Stays null until init; pay checks it to fail before asking for a buy intent.
     */
    private IInAppBillingService mService = null;
    private Activity mActivity = null;
    /**
     * Set only once a buy intent is obtained. onActivityResult ignores results while it is null.
     */
    private GooglePayListener mListener = null;
    // The order being paid, which the server checks the purchase against.
    private String mUserId, mGameId, mServerId, mProductId, mAmount, mGameCustomInfo;

    public static GooglePay getInstance() {
        if (mInstance == null) {
            mInstance = new GooglePay();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        mService = new IInAppBillingService(activity);
    }

    /**
     * SDKImplement passes the amount as both amount and price; the server is sent amount. Before
     * init the purchase fails with BILLING_UNAVAILABLE.
     */
    public void pay(Activity activity, String productId, String gameId, String userId, String serverId,
                    String amount, String price, String gameCustomInfo, GooglePayListener listener) {
        // Without init the listener hears BILLING_UNAVAILABLE (3) at once, inside this call.
        if (mService == null) {
            listener.onFailed(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
            return;
        }
        Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, activity.getPackageName(), productId, "inapp", gameCustomInfo);
        int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
        // A non-OK code goes to the listener unchanged, and no order state is stored.
        if (responseCode != BILLING_RESPONSE_RESULT_OK) {
            listener.onFailed(responseCode);
            return;
        }
        // State is stored only after a good buy intent, so a failed request leaves any earlier
        // order in place. A second successful pay before the first answers overwrites it.
        mActivity = activity;
        mListener = listener;
        mUserId = userId;
        mGameId = gameId;
        mServerId = serverId;
        mProductId = productId;
        mAmount = amount;
        mGameCustomInfo = gameCustomInfo;
        // The purchase screen answers through the calling activity's onActivityResult with
        // REQUEST_CODE_PAY. That activity has to hand the result on to this class.
        activity.startActivityForResult((Intent) buyIntentBundle.getParcelable("BUY_INTENT"), REQUEST_CODE_PAY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or arriving before any pay stored a listener, are
        // dropped.
        if (requestCode != REQUEST_CODE_PAY || mListener == null) {
            return;
        }
        final GooglePayListener listener = mListener;
        // A null intent and a missing RESPONSE_CODE both count as ERROR (6).
        int responseCode = data == null ? BILLING_RESPONSE_RESULT_ERROR
                : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
        // A cancel beats the response code: RESULT_CANCELED with RESPONSE_CODE 0 still calls
        // onCancel.
        if (resultCode == Activity.RESULT_CANCELED || responseCode == BILLING_RESPONSE_RESULT_USER_CANCELED) {
            listener.onCancel("cancel");
            return;
        }
        if (responseCode != BILLING_RESPONSE_RESULT_OK) {
            listener.onFailed(responseCode);
            return;
        }
        // data is non-null here, because a null intent gave ERROR and returned above.
        final String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        // Sends the order stored by pay along with the purchase JSON and its signature. The amount
        // sent is the amount argument, not the price.
        HttpRequest.sdkPayVerify(mActivity, new BaseListener() {
            @Override
            public void onSuccess(int code, String msg) {
                // Consumed only after the server accepts the purchase. Success then reports the
                // raw purchase JSON.
                consume(purchaseData);
                listener.onSuccess(purchaseData);
            }

            @Override
            public void onFail(int code, String msg) {
                SDKUtils.SDKLog("pay verify refused:" + code + ";" + msg);
                // code is the server's error status or SDKConstant.UN_NetWork, and it goes to
                // onFailed like a billing code.
                listener.onFailed(code);
            }
        }, mUserId, mGameId, mServerId, mProductId, mAmount, mGameCustomInfo,
                purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE"));
    }

    /**
     * The server has recorded the purchase, so a failed consume is only logged.
     */
    private void consume(String purchaseData) {
        try {
            // JSON without purchaseToken, or a billing error, is caught below, so onSuccess still
            // follows.
            String purchaseToken = new JSONObject(purchaseData).getString("purchaseToken");
            int response = mService.consumePurchase(API_VERSION, mActivity.getPackageName(), purchaseToken);
            SDKUtils.SDKLog("consumePurchase:" + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
