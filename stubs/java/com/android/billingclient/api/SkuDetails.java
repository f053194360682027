// Stand-in for Google Play Billing's SkuDetails: one fixed price for any id.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "US$0.99";
    }

    public String getTitle() {
        return sku;
    }

    public long getPriceAmountMicros() {
        return 990000L;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
