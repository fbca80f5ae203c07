/*
 * Launch screen that counts app openings, checks the stored in-app purchase through the billing
 * client and then routes to MainDGActivity. The purchase query runs asynchronously and updates a
 * shared preference and the static purchase flag in AppDGController. onResume reads that flag as
 * it stands at that moment. If it is set, the main screen opens after a one-second delay; if not,
 * the consent flow runs once and leads either to an app-open ad or straight on. Every path ends in
 * openMainDGActivity, which ignores calls once the splash is finishing, so several callbacks
 * firing still open the main screen only once.
 */
package com.galrilix.field.area.measure.calculator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import app.AppDGController;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

public class SplashDGActivity extends ParentDGActivity {

    private BillingClient myBillingDGClient;

    Button btnDGASkip;

    // Set once the consent request and ad chain has started, so a later resume starts no second one.
    private boolean isDGConsentRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView(R.layout.activity_dg_splash);
        btnDGASkip = findViewById( R.id.btnSkip );

        // count app openings for the rating dialog
        int ratingCounter = dataDGSavingPrefs.getIntPrefValue(context,"ratingDialogFirstTimeCounter");
        // Pre-increment stores the new count, so a stored 2 becomes 3 on this launch; the rating
        // dialog elsewhere reads this key.
        dataDGSavingPrefs.setIntPrefValue(context,"ratingDialogFirstTimeCounter",++ratingCounter);

        // The builder is given a listener that does nothing, because purchases are only read here
        // through the query below, never started on this screen.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> { };
        myBillingDGClient = BillingClient.newBuilder( SplashDGActivity.this )
                .setListener( purchasesUpdatedListener )
                .enablePendingPurchases()
                .build();

        // The connection result arrives asynchronously; if setup does not return OK, or the
        // service disconnects, the stored ads-free flag is left as it was.
        myBillingDGClient.startConnection( new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished( BillingResult billingResult ) {
                if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
                    // returning purchased products from google play
                    myBillingDGClient.queryPurchasesAsync(
                            QueryPurchasesParams.newBuilder()
                                    .setProductType( BillingClient.ProductType.INAPP )
                                    .build(),
                            ( billingResult1, list ) -> {
                                // A non-OK query result changes nothing, so the stored state from
                                // an earlier launch stays in effect.
                                if( billingResult1.getResponseCode() == BillingClient.BillingResponseCode.OK ) {
                                    boolean isPurchased = false;
                                    for( Purchase purchase : list ) {
                                        // Only the first product id of each purchase is compared
                                        // with "remove_ads"; any matching purchase goes to
                                        // handleDGPurchase, which decides based on its state.
                                        if( purchase.getProducts() != null && purchase.getProducts().get( 0 ) != null ) {
                                            if( purchase.getProducts().get( 0 ).equals( "remove_ads" ) ) {
                                                handleDGPurchase( purchase );
                                                isPurchased = true;
                                            }
                                        }
                                    }
                                    // Reached with isPurchased false when no purchase matched,
                                    // including an empty list, so both the stored flag and the
                                    // static flag are cleared.
                                    if( !isPurchased ) {
                                        dataDGSavingPrefs.setBooleanPrefValue( context, AppDGController.IS_ADS_FREE_VERSION, false );
                                        AppDGController.setIsInAppPurchased( false );
                                    }
                                }
                            }
                    );
                }
            }

            @Override
            public void onBillingServiceDisconnected() { }
        } );

        Glide.with( context )
                .load( R.drawable.img_bg_home )
                .into( (ImageView) findViewById( R.id.ivBG ) );

        Glide.with( context )
                .load( R.drawable.icon )
                .into( (ImageView) findViewById( R.id.ivLogo ) );

    }

    /**
     * Single entry point used by the delayed purchased-user path.
     */
    private void verifyAndDGGoToMainActivity() {

        openMainDGActivity();
    }

    /**
     * A purchase in PURCHASED state turns on the ads-free flag in both places; any other state,
     * such as pending, turns it off.
     */
    void handleDGPurchase( Purchase purchase ) {
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        if( purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ) {


            // If the state is PURCHASED, unlock the entitlement purchased by the user.
            dataDGSavingPrefs.setBooleanPrefValue( context, AppDGController.IS_ADS_FREE_VERSION, true );
            AppDGController.setIsInAppPurchased( true );
            // Acknowledgement runs only once per purchase, since already acknowledged purchases
            // skip it; the response is not checked.
            if( !purchase.isAcknowledged() ) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken( purchase.getPurchaseToken() )
                                .build();

                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse( BillingResult billingResult ) {

                    }
                };
                myBillingDGClient.acknowledgePurchase( acknowledgePurchaseParams, acknowledgePurchaseResponseListener );
            }
        } else {
            dataDGSavingPrefs.setBooleanPrefValue( context, AppDGController.IS_ADS_FREE_VERSION, false );
            AppDGController.setIsInAppPurchased( false );
        }
    }

    /**
     * Opens the main screen and finishes the splash so Back does not return to it. Once the splash
     * is finishing (the main screen opened, or the user left with Back) nothing more is opened.
     */
    private void openMainDGActivity( ) {
        if( isFinishing() )
            return;

        startActivity( new Intent( context, MainDGActivity.class ) );
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reads the static flag directly, and the asynchronous billing query may not have
        // updated it yet, so on an early resume the value left by an earlier launch decides the
        // path.
        if( !AppDGController.isInAppPurchased ) {
            // onResume also runs again after the consent form or the ad closes, so this guard
            // keeps the consent and ad chain from starting twice.
            if( !isDGConsentRequested ) {
                isDGConsentRequested = true;
                initGDPRDialog( this );
            }
        } else {
            // This Handler is bound to the main thread's looper, and the callback is never
            // removed; if Back closed the splash during the delay, openMainDGActivity opens nothing.
            new Handler( ).postDelayed( this::verifyAndDGGoToMainActivity, 1000 );
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * Captured for the nested ad callbacks, where this refers to the callback object rather than
     * the activity.
     */
    Activity activity = this;
    private void loadingAppOpenAd() {

        // One callback is shared by whichever of the three ads gets shown: closing the ad or
        // failing to show it both move on to the main screen.
        FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent( ) {
                openMainDGActivity();
            }

            @Override
            public void onAdFailedToShowFullScreenContent( AdError adError ) {
                openMainDGActivity();
            }
        };
        // Caps the HTTP time of each load attempt at 5000 ms, so the splash does not wait
        // indefinitely on a slow network.
        AdRequest adRequest = new AdRequest.Builder().setHttpTimeoutMillis(5000).build();

        // Three ad unit ids are tried in order, from the "_hf" resource to "_mf" to the plain one;
        // each failure starts the next load, and the first ad that loads is shown at once.
        AppOpenAd.load(
                this, getString( R.string.openAppID_hf ), adRequest,
                new AppOpenAd.AppOpenAdLoadCallback( ) {
                    @Override
                    public void onAdFailedToLoad( LoadAdError loadAdError ) {
                        super.onAdFailedToLoad( loadAdError );
                        Log.e("AppOpenSp_1_Failed","HighError - "+loadAdError.getMessage());
                        AppOpenAd.load(
                                activity, getString( R.string.openAppID_mf ), adRequest,
                                new AppOpenAd.AppOpenAdLoadCallback( ) {
                                    @Override
                                    public void onAdFailedToLoad( LoadAdError loadAdError ) {
                                        super.onAdFailedToLoad( loadAdError );
                                        Log.e("AppOpenSp_1_Failed","Medium Error - "+loadAdError.getMessage());
                                        AppOpenAd.load(
                                                activity, getString( R.string.openAppID ), adRequest,
                                                new AppOpenAd.AppOpenAdLoadCallback( ) {
                                                    @Override
                                                    public void onAdFailedToLoad( LoadAdError loadAdError ) {
                                                        super.onAdFailedToLoad( loadAdError );
                                                        Log.e("AppOpenSp_1_Failed","NormalError - "+loadAdError.getMessage());
                                                        // Only the last fallback failing reaches the user,
                                                        // as a short toast, before the main screen opens
                                                        // without an ad.
                                                        Toast.makeText( SplashDGActivity.this, "Failed to load Ads", Toast.LENGTH_SHORT ).show( );
                                                        openMainDGActivity();
                                                    }

                                                    @Override
                                                    public void onAdLoaded( AppOpenAd appOpenAd ) {
                                                        super.onAdLoaded( appOpenAd );
                                                        Log.d("AppOpenSp_1", "Normal Loaded - "+appOpenAd.getResponseInfo());
                                                        appOpenAd.setFullScreenContentCallback( fullScreenContentCallback );
                                                        appOpenAd.show( activity );
                                                    }
                                                } );
                                    }

                                    @Override
                                    public void onAdLoaded( AppOpenAd appOpenAd ) {
                                        super.onAdLoaded( appOpenAd );
                                        Log.d("AppOpenSp_1", "Medium Loaded - "+appOpenAd.getResponseInfo());
                                        appOpenAd.setFullScreenContentCallback( fullScreenContentCallback );
                                        appOpenAd.show( activity );
                                    }
                                } );
                    }

                    @Override
                    public void onAdLoaded( AppOpenAd appOpenAd ) {
                        super.onAdLoaded( appOpenAd );
                        Log.d("AppOpenSp_1", "High Loaded - "+appOpenAd.getResponseInfo());
                        appOpenAd.setFullScreenContentCallback( fullScreenContentCallback );
                        appOpenAd.show( activity );
                    }
                } );
    }
    /**
     * Uses EEA debug geography for the listed test device. Ads load only when consent allows it;
     * otherwise, or if the consent info update fails, the main screen opens without an ad.
     */
    public void initGDPRDialog(Activity activity){
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder( activity )
                .setDebugGeography( ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA )
                .addTestDeviceHashedId( "C9E8B3DB42D237D528CCCD5807CD0FD1" )
                .build();

        // Marks the user as not under the age of consent for this consent request.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder( )
                .setTagForUnderAgeOfConsent( false )
                .build( );

        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation( activity );
        // On success, the consent form is shown only if required. After that callback,
        // canRequestAds decides between loading an ad and opening the main screen directly; a
        // request error goes straight to the main screen.
        consentInformation.requestConsentInfoUpdate(
                activity, params, ( ) -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                        activity, loadAndShowError -> {
                            if( loadAndShowError != null ) {
                                // Consent gathering failed.
                                Log.d("TAGSplashConsentDi_", String.format( "%s: %s", loadAndShowError.getErrorCode( ), loadAndShowError.getMessage( ) ) );
                            }
                            // Runs whenever a form is available, even after the form above;
                            // loadForm only shows it again while consent is still REQUIRED.
                            if( consentInformation.isConsentFormAvailable( ) )
                                loadForm( activity, consentInformation );
                            if( consentInformation.canRequestAds( ) )
                                loadingAppOpenAd();
                            else
                                openMainDGActivity();
                        }
                ), requestConsentError -> {
                    // Consent gathering failed.
                    Log.e("TAGSplashConsentDi_2", String.format( "%s: %s", requestConsentError.getErrorCode( ), requestConsentError.getMessage( ) ) );
                    openMainDGActivity();
                }
        );

    }

    /**
     * Loads the consent form and shows it only while the status is REQUIRED. When the user closes
     * it, the form reloads and the status is checked again, so it keeps reappearing until consent
     * is no longer required. A load error is only logged.
     */
    public void loadForm(Activity activity, ConsentInformation consentInformation){
        UserMessagingPlatform.loadConsentForm(
                activity,
                consentForm -> {
                    if( consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED ) {
                        consentForm.show(
                                activity,
                                formError -> {
                                    Log.d("TAGSplashConsentDi_", "phase 3 - "+consentInformation.getConsentStatus( ));
                                    // Handle dismissal by reloading form.
                                    loadForm(activity, consentInformation);
                                }
                        );
                    }
                },
                formError -> {
                    // Handle the error.
                    Log.e("TAGSplashConsentDi_3", String.format( "%s: %s", formError.getErrorCode( ), formError.getMessage( ) ) );
                });
    }
}
