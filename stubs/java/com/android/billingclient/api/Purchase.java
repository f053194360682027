// Stand-in for Google Play Billing's Purchase: made only when a test has set BillingClient.paid.
package com.android.billingclient.api;

import org.json.JSONObject;

import java.util.UUID;

public class Purchase {
    private final String purchaseToken;
    private final String originalJson;

    Purchase(String productId) {
        String id = UUID.randomUUID().toString();
        purchaseToken = "token." + id;
        originalJson = "{\"orderId\":\"GPA." + id + "\",\"productId\":" + JSONObject.quote(productId)
                + ",\"purchaseToken\":\"" + purchaseToken + "\"}";
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    /**
     * A fixed string rather than a Play signature over the purchase JSON.
     */
    public String getSignature() {
        return "stand-in";
    }
}
