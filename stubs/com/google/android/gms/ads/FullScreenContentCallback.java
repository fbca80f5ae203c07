/*
 * Stand-in for Google Mobile Ads (ad service; play-services-ads not served): told how a full-screen
 * ad ended. Here no ad ever shows, as every load fails.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
