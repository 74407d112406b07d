/*
 * Stand-in (stubs/) for Google Play in-app billing, which can't be had here, in the shape of its
 * API 3: getBuyIntent gives the purchase screen (PurchaseActivity) to start for a result, and its
 * answer (RESPONSE_CODE, INAPP_PURCHASE_DATA, INAPP_DATA_SIGNATURE) comes back through
 * onActivityResult. The screen answers unpaid unless a test's own call makes it answer paid.
 */
package com.android.vending.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class IInAppBillingService {
    private final Context context;

    public IInAppBillingService(Context context) {
        this.context = context;
    }

    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", new Intent(context, PurchaseActivity.class)
                .putExtra("sku", sku).putExtra("developerPayload", developerPayload));
        return bundle;
    }

    /** 0 when the purchase was owned, 8 (ITEM_NOT_OWNED) otherwise. */
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return PurchaseActivity.owned.remove(purchaseToken) ? 0 : 8;
    }
}
