/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 4.x, not served by any
 * registry here), with the members that the app's PayUtil calls. It answers unpaid: it connects,
 * owns no purchases, and a purchase flow ends as not bought (user-cancelled). Only a test's own
 * call on StandInStore may register product details or let a purchase go through.
 * This class: the product a purchase flow buys.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private SkuDetails skuDetails;

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(skuDetails);
        }
    }
}
