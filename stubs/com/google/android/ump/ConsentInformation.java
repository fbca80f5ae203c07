/*
 * Stand-in for Google's User Messaging Platform (consent; an ad service, library not served): the consent state,
 * which is always "not required", so ads may be requested. Only a test's own call makes it answer as
 * when offline or after consent was refused.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
    }

    private static boolean offline, adsRefused;

    ConsentInformation() {
    }

    /** For tests only: the update fails as when offline, or ads may not be requested. */
    public static void setForTest(boolean isOffline, boolean isAdsRefused) {
        offline = isOffline;
        adsRefused = isAdsRefused;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener successListener,
                                         OnConsentInfoUpdateFailureListener failureListener) {
        if (offline) {
            new Handler(Looper.getMainLooper()).post(() -> failureListener.onConsentInfoUpdateFailure(new FormError(2, "offline")));
            return;
        }
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    /**
     * Fixed here; the SDK reports its stored status, which may be UNKNOWN or REQUIRED.
     */
    public int getConsentStatus() {
        return ConsentStatus.NOT_REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public boolean canRequestAds() {
        return !adsRefused;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
