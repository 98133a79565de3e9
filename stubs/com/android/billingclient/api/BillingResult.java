/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing 4.x, not served by any
 * registry here), with the members that the app's PayUtil calls. It answers unpaid: it connects,
 * owns no purchases, and a purchase flow ends as not bought (user-cancelled). Only a test's own
 * call on StandInStore may register product details or let a purchase go through.
 * This class: the response code and debug message of a billing call.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
