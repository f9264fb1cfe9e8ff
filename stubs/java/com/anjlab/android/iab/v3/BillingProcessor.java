// Stand-in for the in-app billing library (billing service): the store answers unpaid. No purchase
// or subscription succeeds (the handler hears an error), restore finds nothing, no price is served.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {

    /** The error the handler hears for every purchase or subscription: billing is unavailable. */
    private static final int ERROR_BILLING_UNAVAILABLE = 3;

    /**
     * Tests only: the product ids the user owns, bought or subscribed. Main code never adds one, and
     * no purchase here succeeds, so it stays empty outside tests.
     */
    static final Set<String> owned = new HashSet<>();

    private final IBillingHandler handler;

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    /**
     * Connects to the store; the handler hears onBillingInitialized on the main looper.
     */
    public void initialize() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingInitialized();
            }
        });
    }

    /** The store has no purchase to restore. */
    public void loadOwnedPurchasesFromGoogle() {
    }

    public boolean isPurchased(String productId) {
        return owned.contains(productId);
    }

    public boolean isSubscribed(String productId) {
        return owned.contains(productId);
    }

    public void purchase(Activity activity, String productId) {
        failPurchase(productId);
    }

    public void subscribe(Activity activity, String productId) {
        failPurchase(productId);
    }

    private void failPurchase(final String productId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onBillingError(ERROR_BILLING_UNAVAILABLE, new IllegalStateException("Billing is unavailable: " + productId));
            }
        });
    }

    /** No purchase screen is ever started, so no result is billing's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * The one-time product's listing; null, as no price is served.
     */
    public SkuDetails a(String productId) {
        return null;
    }

    /**
     * The subscriptions' listings; null, as no price is served.
     */
    public List<SkuDetails> a(ArrayList<String> productIds) {
        return null;
    }
}
