package app;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.galrilix.field.area.measure.calculator.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The Application class: app-wide ad and purchase state, and the banner and interstitial ads,
 * none of which is shown to a user who bought "remove_ads".
 */
public class AppDGController extends Application {

    /**
     * Preference key of the saved ads-free (purchased) state.
     */
    public static final String IS_ADS_FREE_VERSION = "isAdsFreeVersion";

    /**
     * When true, every ad method here hides its frame or goes straight to the callback without
     * loading anything. onCreate seeds it from the saved preference.
     */
    public static boolean isInAppPurchased = false;
    /**
     * Set to true just before an interstitial takes the screen.
     */
    public static boolean isInterstitialAdShowing = false;
    public static boolean isAppOpenAllowed = true;
    /**
     * Process-wide, so the no-compass dialog shows at most once per run.
     */
    public static boolean isNoCompassDialogShown = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The saved state, so a paying user is known before billing answers.
        isInAppPurchased = new DataDGSavingPrefs().getBooleanPrefValue(this, IS_ADS_FREE_VERSION);
    }

    public static boolean isIsInAppPurchased() {
        return isInAppPurchased;
    }

    public static void setIsInAppPurchased(boolean isInAppPurchased) {
        AppDGController.isInAppPurchased = isInAppPurchased;
    }

    /**
     * Puts an anchored adaptive banner, as wide as the screen, into the frame. A purchaser gets no
     * banner and the frame is hidden.
     */
    public static AdView createAndGetAdaptiveAd(Activity activity, FrameLayout adContainerView) {
        // The frame is hidden rather than left empty, so no blank space stays where the banner
        // would be.
        if (isInAppPurchased) {
            adContainerView.setVisibility(View.GONE);
            return null;
        }
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Screen width in dp, truncated. For example, 1080 px at density 2.75 gives 392 dp.
        int adWidthDp = (int) (displayMetrics.widthPixels / displayMetrics.density);
        return loadDGBannerInto(adContainerView, AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidthDp));
    }

    /**
     * Puts a medium rectangle banner into the frame of the exit dialog. A purchaser gets no banner
     * and the frame is hidden.
     */
    public static AdView createAndGetBigBanner(FrameLayout adContainerView) {
        if (isInAppPurchased) {
            adContainerView.setVisibility(View.GONE);
            return null;
        }
        return loadDGBannerInto(adContainerView, AdSize.MEDIUM_RECTANGLE);
    }

    private static AdView loadDGBannerInto(FrameLayout adContainerView, AdSize adSize) {
        Context context = adContainerView.getContext();
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.admob_banner));
        adView.setAdSize(adSize);
        // Clears any earlier banner, so a second call on the same frame leaves one AdView, not
        // two.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Shows a loader while an interstitial loads, then shows it. Every path ends in the callback's
     * onAdDismissedFullScreenContent or onAdFailedToShowFullScreenContent, which is where callers
     * go on. A purchaser is shown nothing and goes on at once.
     */
    public static void showInterstitialAdWithLoader(Activity activity, FullScreenContentCallback fullScreenContentCallback) {
        if (isInAppPurchased) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
            return;
        }
        // Not cancelable, so the user cannot leave the loader. Only the two load callbacks below
        // close it.
        ProgressDialog loaderDialog = ProgressDialog.show(activity, null, "Loading Ad...", true, false);
        InterstitialAd.load(activity, activity.getString(R.string.interstitial), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        loaderDialog.dismiss();
                        isInterstitialAdShowing = true;
                        // The caller's callback receives the dismiss and show-failure events, so
                        // the caller goes on after the ad.
                        interstitialAd.setFullScreenContentCallback(fullScreenContentCallback);
                        interstitialAd.show(activity);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        loaderDialog.dismiss();
                        // A load failure is reported as a show failure, so callers only handle the
                        // two ends named above.
                        fullScreenContentCallback.onAdFailedToShowFullScreenContent(loadAdError);
                    }
                });
    }
}
