/*
 * Stand-in for Google Play Billing (Play Store service; the served library version lacks the calls
 * the app makes): told how an acknowledgement ended.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
