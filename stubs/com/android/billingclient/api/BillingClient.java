/*
 * Stand-in for Google Play Billing's BillingClient (Play Store service; the served library version
 * lacks the calls the app makes). It answers unpaid: it connects, finds no purchase, describes the
 * app's one in-app product "remove_ads" without a price, and every purchase flow ends cancelled.
 * Only a test's own call (recordPurchaseForTest) puts a purchase in its store; consuming removes
 * it. Answers come on the main thread, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** The in-app products the app has in its store listing. */
    private static final String[] STORE_INAPP_PRODUCTS = {"remove_ads"};

    /** Purchases owned by the user; only recordPurchaseForTest adds to it. */
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int purchaseCounter;

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * The context is ignored here, while the library binds to the Play Store service with it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * FOR TESTS ONLY: records that the user owns productId (in-app, PURCHASED), acknowledged or
     * not, as if bought on another device. No app code calls it.
     */
    public static void recordPurchaseForTest(String productId, boolean acknowledged) {
        synchronized (ownedPurchases) {
            purchaseCounter++;
            ownedPurchases.add(new Purchase(productId, "test-token-" + productId + "-" + purchaseCounter,
                    Purchase.PurchaseState.PURCHASED, acknowledged));
        }
    }

    /** FOR TESTS ONLY: forgets every recorded purchase. No app code calls it. */
    public static void clearPurchasesForTest() {
        synchronized (ownedPurchases) {
            ownedPurchases.clear();
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        mainHandler.post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    /**
     * Answers OK even before startConnection, while the library reports the service disconnected.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        if (SkuType.INAPP.equals(params.getSkuType())) {
            for (String sku : params.getSkusList()) {
                for (String product : STORE_INAPP_PRODUCTS) {
                    if (product.equals(sku)) {
                        found.add(new SkuDetails(sku, SkuType.INAPP));
                    }
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> found = new ArrayList<>();
        if (ProductType.INAPP.equals(params.getProductType())) {
            synchronized (ownedPurchases) {
                found.addAll(ownedPurchases);
            }
        }
        mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), found));
    }

    /**
     * There is no store screen here: the flow starts and ends as if the buyer backed out, so the
     * listener gets USER_CANCELED and no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (ownedPurchases) {
            for (int i = 0; i < ownedPurchases.size(); i++) {
                Purchase purchase = ownedPurchases.get(i);
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    ownedPurchases.set(i, new Purchase(purchase.getProducts().get(0), purchase.getPurchaseToken(),
                            purchase.getPurchaseState(), true));
                    responseCode = BillingResponseCode.OK;
                }
            }
        }
        BillingResult result = new BillingResult(responseCode);
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        int responseCode = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (ownedPurchases) {
            for (int i = ownedPurchases.size() - 1; i >= 0; i--) {
                if (ownedPurchases.get(i).getPurchaseToken().equals(params.getPurchaseToken())) {
                    ownedPurchases.remove(i);
                    responseCode = BillingResponseCode.OK;
                }
            }
        }
        BillingResult result = new BillingResult(responseCode);
        mainHandler.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No-op here, while the library's build() fails unless this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * A null listener is accepted here, while the library's build() throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
