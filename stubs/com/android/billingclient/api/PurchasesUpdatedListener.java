/*
 * Stand-in for Google Play Billing (Play Store service; the served library version lacks the calls
 * the app makes): told how a purchase flow ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
