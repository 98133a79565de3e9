package com.velrevio.tempstatistics.utils.payUtil

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.velrevio.tempstatistics.utils.fileutil.Md5Utils

/**
 * Billing for the products in skuList, all of one type ("inapp" or "subs"). On creation it connects,
 * queries the products' details and the owned purchases. An owned purchase is stored in the
 * preferences file named after the package as "<sku>Token" and "<sku>Adkey" (the key AdUtils and
 * SystemUtil check), and a subscription's start as "purchaseDate"; a product of skuList that the
 * store no longer owns has its stored token and key removed. Every listener call runs on the main
 * thread.
 */
class PayUtil(
    private val activity: Activity,
    private val skuList: ArrayList<String>,
    private val listener: IqueryListener,
    private val skuType: String = BillingClient.SkuType.INAPP
) : PurchasesUpdatedListener {

    interface IqueryListener {
        fun setQueryData(billingResult: BillingResult, skuDetailsList: List<SkuDetails>)
        fun setPurchaseData(purchases: List<Purchase>)
        fun removePurchase(purchase: Purchase)
        fun resortePurchase(restored: Boolean)
    }

    /**
     * Billing callbacks may arrive off the main thread; onMain posts them here.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val preferences = activity.getSharedPreferences(activity.packageName, Context.MODE_PRIVATE)
    private val skuDetailsList = ArrayList<SkuDetails>()
    /**
     * The billing library requires enablePendingPurchases before build.
     */
    private val billingClient: BillingClient =
        BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()

    init {
        // A failed connection here is ignored; later calls try to connect again.
        whenConnected({
            querySkuDetails()
            queryPurchase()
        })
    }

    /** Runs action once the client is connected, connecting first when it is not. */
    private fun whenConnected(action: () -> Unit, failed: () -> Unit = {}) {
        if (billingClient.isReady) {
            action()
            return
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any setup result other than OK runs failed instead of action.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) action() else failed()
            }

            // Nothing is done on disconnect. isReady is then false, so the next whenConnected
            // connects again.
            override fun onBillingServiceDisconnected() {
            }
        })
    }

    private fun onMain(block: () -> Unit) {
        // On the main thread the block runs at once, so it keeps its order with the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    private fun querySkuDetails(then: () -> Unit = {}) {
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        billingClient.querySkuDetailsAsync(params) { billingResult, list ->
            onMain {
                // On failure the known details are kept. The listener still gets the result, with
                // an empty list.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
                    skuDetailsList.clear()
                    skuDetailsList.addAll(list)
                }
                listener.setQueryData(billingResult, list ?: emptyList())
                // then runs even after a failed query. launch then finds no details and opens
                // nothing.
                then()
            }
        }
    }

    /** Opens the store's purchase flow for sku; the outcome arrives in onPurchasesUpdated. */
    fun launchPurchase(sku: String, activity: Activity) {
        whenConnected({
            val launch = {
                val details = skuDetailsList.firstOrNull { it.sku == sku }
                if (details != null) {
                    billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(details).build())
                }
            }
            // Details are fetched again only when this sku is not yet known, as when
            // launchPurchase comes before the first query returns.
            if (skuDetailsList.any { it.sku == sku }) launch() else querySkuDetails(launch)
        })
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        onMain {
            when (billingResult.responseCode) {
                BillingClient.BillingResponseCode.OK -> if (purchases != null) {
                    // Pending purchases are neither stored nor reported. They arrive in a later
                    // update or through queryPurchase.
                    val bought = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    bought.forEach { savePurchase(it) }
                    listener.setPurchaseData(bought)
                }
                // When the product is already owned, the store is asked again so that its key is
                // stored. Other codes, such as a cancel, are ignored.
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchase()
            }
        }
    }

    /**
     * Asks the store which products of skuList are owned and stores or removes their keys to match;
     * with restore, resortePurchase then says whether any was owned.
     */
    fun queryPurchase(restore: Boolean = false) {
        whenConnected({
            billingClient.queryPurchasesAsync(skuType) { billingResult, purchases ->
                onMain {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        val owned = purchases.filter {
                            // Purchases of products outside skuList are ignored, so their stored
                            // keys stay untouched.
                            it.purchaseState == Purchase.PurchaseState.PURCHASED && it.skus.any { sku -> sku in skuList }
                        }
                        owned.forEach { savePurchase(it) }
                        // Every product of the list that is not owned loses its keys: with skuList
                        // [a, b] and only a owned, b's Token and Adkey are removed.
                        skuList.filter { sku -> owned.none { sku in it.skus } }.forEach { clearSku(it) }
                        listener.setPurchaseData(owned)
                        if (restore) listener.resortePurchase(owned.isNotEmpty())
                    } else if (restore) {
                        listener.resortePurchase(false)
                    }
                }
            }
        }, { if (restore) onMain { listener.resortePurchase(false) } })
    }

    /** Test reset: consumes the owned products of skuList, so they can be bought again. */
    fun consumeTestCommodity() {
        whenConnected({
            // Consumes every matching purchase whatever its state.
            billingClient.queryPurchasesAsync(skuType) { _, purchases ->
                for (purchase in purchases.filter { it.skus.any { sku -> sku in skuList } }) {
                    val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                    billingClient.consumeAsync(params) { billingResult, _ ->
                        onMain {
                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                                purchase.skus.forEach { clearSku(it) }
                                listener.removePurchase(purchase)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun savePurchase(purchase: Purchase) {
        val token = purchase.purchaseToken
        val editor = preferences.edit()
        for (sku in purchase.skus) {
            editor.putString(sku + "Token", token)
            // The key is a double MD5 of the package name, the device fields and the token, so it
            // ties the purchase to this device. The check that reads it has to build the same
            // string.
            editor.putString(sku + "Adkey", Md5Utils.md5Password(Md5Utils.md5Password(activity.packageName + Build.SERIAL + Build.DEVICE + token)))
        }
        if (skuType == BillingClient.SkuType.SUBS) {
            // purchaseTime is in milliseconds since the Java epoch. All products share one key, so
            // the last purchase saved wins.
            editor.putLong("purchaseDate", purchase.purchaseTime)
        }
        editor.apply()
        // Google Play refunds a purchase that is not acknowledged within three days. The result of
        // acknowledging is ignored.
        if (!purchase.isAcknowledged) {
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build()) {}
        }
    }

    private fun clearSku(sku: String) {
        val editor = preferences.edit().remove(sku + "Token").remove(sku + "Adkey")
        if (skuType == BillingClient.SkuType.SUBS) {
            editor.remove("purchaseDate")
        }
        editor.apply()
    }
}
