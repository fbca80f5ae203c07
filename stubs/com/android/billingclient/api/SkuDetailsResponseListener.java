/*
 * Stand-in for Google Play Billing (Play Store service; the served library version lacks the calls
 * the app makes): receives the products a SKU query found.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {

    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
