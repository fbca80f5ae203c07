/*
 * Stand-in for Google Play Billing (Play Store service; the served library version lacks the calls
 * the app makes): the outcome of a call, by response code.
 */
package com.android.billingclient.api;

public final class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
