/*
 * Stand-in for Google Play Billing (Play Store service; the served library version lacks the calls
 * the app makes): told when the connection is set up.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
