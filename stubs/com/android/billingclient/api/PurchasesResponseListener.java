/*
 * Stand-in for Google Play Billing (Play Store service; the served library version lacks the calls
 * the app makes): receives the owned purchases.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
