/*
 * Checks purchases from request to record. SDKPay starts PurchaseActivity for a result; the screen
 * answers paid or cancelled, and the answer comes back through onActivityResult, after which the
 * game gets paySuccess or payFail and PlatformServer records what was sent. purchaseScreenAnswer
 * has to run after each SDKPay, because it takes the next intent started for a result and keeps
 * its request code in payRequestCode, which deliver() and the Unity onActivityResult reuse.
 */
package com.jalmezo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.PurchaseActivity;
import com.jalmezo.sdk.implement.SDKUnityExternalInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import platformserver.PlatformServer;

public class PayTest extends SdkTestBase {
    private static final String FAIL = "{\"result\":-1,\"message\":\"fail\"}";
    /**
     * Set by purchaseScreenAnswer, so each result goes back with the request code that SDKPay
     * started the screen with.
     */
    private int payRequestCode;

    @Test
    public void paidPurchaseIsRecordedByTheServerAndTracked() throws Exception {
        init();
        // Without this call the purchase screen answers RESULT_CANCELED, as the Unity test relies
        // on.
        PurchaseActivity.answerNextPurchasePaid();

        sdk.SDKPay(this, game, "s1", "g1", "user7", "gem_100", "{\"order\":\"o1\"}", "1100", "100 gems", "Gem pack", "");
        answerScreen(game);

        assertEquals("{\"result\":1,\"message\":\"success\"}", reply("paySuccess"));
        Map<String, String> recorded = PlatformServer.purchases.get(PlatformServer.purchases.size() - 1);
        // Traced from the call above: user7, g1, s1, gem_100, 1100 and the custom info reach the
        // server as userId, gameId, serverId, productId, amount and gameCustomInfo.
        assertEquals(List.of("user7", "g1", "s1", "gem_100", "1100", "{\"order\":\"o1\"}"),
                List.of(recorded.get("userId"), recorded.get("gameId"), recorded.get("serverId"),
                        recorded.get("productId"), recorded.get("amount"), recorded.get("gameCustomInfo")));
        String tracked = logs("AppsFlyer").get(logs("AppsFlyer").size() - 1);
        // The tracked text is also the assertion message, so a failure shows it; the amount 1100
        // becomes af_revenue and the product title "Gem pack" becomes af_content_type.
        assertTrue(tracked, tracked.startsWith("trackEvent af_purchase"));
        for (String value : List.of("af_revenue=1100", "af_content_type=Gem pack", "af_content_id=gem_100",
                "af_currency=KRW", "af_description=googleplay")) {
            assertTrue(tracked, tracked.contains(value));
        }
    }

    @Test
    public void unityPurchaseThatIsNotPaidFails() throws Exception {
        init();

        SDKUnityExternalInterface unity = new SDKUnityExternalInterface();
        unity.SDKPay("SDKObject", "OnPay", "s1", "g1", "user7", "gem_100", "", "1100", "", "Gem pack", "");
        Intent unpaid = purchaseScreenAnswer(Activity.RESULT_CANCELED);
        unity.onActivityResult(payRequestCode, Activity.RESULT_CANCELED, unpaid);

        assertTrue(logs("Unity").contains("SDKObject.OnPay " + FAIL));
    }

    @Test
    public void purchaseTokenSentTwiceIsRefused() throws Exception {
        init();
        Intent paid = orderAndPay("gem_100");
        deliver(paid);
        // Waiting for paySuccess settles the first delivery before the same answer is sent a
        // second time.
        awaitReply("paySuccess");

        deliver(paid);

        assertEquals(FAIL, reply("payFail"));
        // The server records the repeated purchase data only once.
        assertEquals(1, PlatformServer.purchases.stream().filter(sent -> paid.getStringExtra("INAPP_PURCHASE_DATA")
                .equals(sent.get("purchaseData"))).count());
    }

    /** Orders the product and lets the purchase screen answer paid, without handing the answer on. */
    private Intent orderAndPay(String productId) {
        PurchaseActivity.answerNextPurchasePaid();
        sdk.SDKPay(this, game, "s1", "g1", "user7", productId, "", "5500", "", "Gems", "");
        return purchaseScreenAnswer(Activity.RESULT_OK);
    }

    private Intent purchaseScreenAnswer(int expectedResultCode) {
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        payRequestCode = started.requestCode;
        Activity screen = Robolectric.buildActivity(PurchaseActivity.class, started.intent).setup().get();
        assertEquals(expectedResultCode, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /**
     * Always passes RESULT_OK, the code carried by the paid answers this is used with.
     */
    private void deliver(Intent answer) {
        sdk.onActivityResult(game, payRequestCode, Activity.RESULT_OK, answer);
    }
}
