/*
 * Stand-in for Google Play Billing (Play Store service; the served library version lacks the calls
 * the app makes): a product as the store lists it. It carries no
 * price, since there is no store here to name one.
 */
package com.android.billingclient.api;

public class SkuDetails {

    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }
}
