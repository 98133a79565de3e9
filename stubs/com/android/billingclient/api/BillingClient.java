/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 4.x, not served by any
 * registry here), with the members that the app's PayUtil calls. It answers unpaid: it connects,
 * owns no purchases, and a purchase flow ends as not bought (user-cancelled). Only a test's own
 * call on StandInStore may register product details or let a purchase go through.
 * This class: the connection to the store; results are posted on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
        public static final int DEVELOPER_ERROR = 5;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final boolean connected = ready;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onSkuDetailsResponse(disconnected(), null);
                } else {
                    listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""),
                            StandInStore.details(params.skus, params.type));
                }
            }
        });
    }

    /** Opens the purchase flow; how it ends goes to the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        if (params.skuDetails == null) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "SKU details can't be null.");
        }
        final String sku = params.skuDetails.getSku();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (StandInStore.isOwned(sku)) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item is already owned."), null);
                    return;
                }
                Purchase purchase = StandInStore.buy(sku);
                if (purchase == null) {
                    purchasesUpdatedListener.onPurchasesUpdated(
                            result(BillingResponseCode.USER_CANCELED, "User canceled."), null);
                } else {
                    purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                            Collections.singletonList(purchase));
                }
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(final String skuType, final PurchasesResponseListener listener) {
        final boolean connected = ready;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onQueryPurchasesResponse(disconnected(), Collections.<Purchase>emptyList());
                } else {
                    listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), StandInStore.owned(skuType));
                }
            }
        });
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Purchase purchase = StandInStore.find(params.purchaseToken);
                if (purchase == null) {
                    listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned."));
                } else {
                    purchase.acknowledge();
                    listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
                }
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (StandInStore.consume(params.purchaseToken)) {
                    listener.onConsumeResponse(result(BillingResponseCode.OK, ""), params.purchaseToken);
                } else {
                    listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "Item is not owned."), params.purchaseToken);
                }
            }
        });
    }
}
