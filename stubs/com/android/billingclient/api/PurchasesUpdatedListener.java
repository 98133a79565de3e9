/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 4.x, not served by any
 * registry here), with the members that the app's PayUtil calls. It answers unpaid: it connects,
 * owns no purchases, and a purchase flow ends as not bought (user-cancelled). Only a test's own
 * call on StandInStore may register product details or let a purchase go through.
 * This class: told how a purchase flow ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
