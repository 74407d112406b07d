/*
 * Stand-in (stubs/) for the Google Play purchase screen: it answers at once. Unpaid (the user
 * cancelled, RESPONSE_CODE 1) unless a test's own call to answerNextPurchasePaid makes the next
 * screen answer paid; nothing in the main code, the example or a setting calls it.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PurchaseActivity extends Activity {
    static final Set<String> owned = ConcurrentHashMap.newKeySet();
    private static boolean payNext = false;

    /** For tests only. */
    public static void answerNextPurchasePaid() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!payNext) {
            setResult(RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));
            finish();
            return;
        }
        payNext = false;
        try {
            String token = UUID.randomUUID().toString();
            String data = new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", getPackageName())
                    .put("productId", getIntent().getStringExtra("sku"))
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("developerPayload", getIntent().getStringExtra("developerPayload"))
                    .put("purchaseToken", token).toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            owned.add(token);
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                    .putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(digest, Base64.NO_WRAP)));
        } catch (Exception e) {
            setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 6));
        }
        finish();
    }
}
