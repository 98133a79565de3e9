/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 4.x, not served by any
 * registry here), with the members that the app's PayUtil calls. It answers unpaid: it connects,
 * owns no purchases, and a purchase flow ends as not bought (user-cancelled). Only a test's own
 * call on StandInStore may register product details or let a purchase go through.
 * This class is no part of the library: it is the store behind the stand-in, and its
 * public methods are the test's own calls. By itself the store offers no product and owns nothing.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StandInStore {
    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Set<String> approved = new HashSet<>();

    private StandInStore() {
    }

    /** Test call: the store offers this product (type "inapp" or "subs") at this title and price. */
    public static synchronized void registerProduct(String sku, String type, String title, String price) {
        products.put(sku, new SkuDetails(sku, type, title, price));
    }

    /** Test call: the next purchase flow for this product is paid for. */
    public static synchronized void approveNextPurchase(String sku) {
        approved.add(sku);
    }

    /** Test call: back to a store with no products and no purchases. */
    public static synchronized void reset() {
        products.clear();
        owned.clear();
        approved.clear();
    }

    static synchronized List<SkuDetails> details(List<String> skus, String type) {
        List<SkuDetails> result = new ArrayList<>();
        for (String sku : skus) {
            SkuDetails details = products.get(sku);
            if (details != null && details.getType().equals(type)) {
                result.add(details);
            }
        }
        return result;
    }

    static synchronized boolean isOwned(String sku) {
        for (Purchase purchase : owned) {
            if (purchase.getSkus().contains(sku)) {
                return true;
            }
        }
        return false;
    }

    /** The purchase that ends a flow for sku, or null when the flow is not paid for. */
    static synchronized Purchase buy(String sku) {
        if (!approved.remove(sku) || !products.containsKey(sku)) {
            return null;
        }
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString(), System.currentTimeMillis());
        owned.add(purchase);
        return purchase;
    }

    static synchronized List<Purchase> owned(String type) {
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : owned) {
            SkuDetails details = products.get(purchase.getSkus().get(0));
            if (details != null && details.getType().equals(type)) {
                result.add(purchase);
            }
        }
        return result;
    }

    static synchronized Purchase find(String purchaseToken) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                return purchase;
            }
        }
        return null;
    }

    static synchronized boolean consume(String purchaseToken) {
        return owned.remove(find(purchaseToken));
    }
}
