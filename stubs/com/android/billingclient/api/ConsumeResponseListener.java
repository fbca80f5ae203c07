/*
 * Stand-in for Google Play Billing (Play Store service; the served library version lacks the calls
 * the app makes): told how a consume ended.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
