/*
 * Shows the in-app purchase screen for a single pro product. initView sets up the title bar and
 * click handlers, then builds a PayUtil whose listener writes the product's title and price into
 * the purchase row and, when a purchase of that product is reported, puts the icon_right2x image
 * on the row. Tapping the row sets clickPurchaseFlag before launching the purchase, so the
 * confirmation dialog appears only for a purchase the user started from this screen. The restore
 * card asks PayUtil to query purchases again, and the reset card, visible only when
 * Constants.TestFlag is set, calls consumeTestCommodity.
 */
package com.velrevio.tempstatistics.ui.activity.setting

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.utils.customview.SetItemView
import com.velrevio.tempstatistics.utils.payUtil.PayUtil

class PurchaseActivity : TempStatisticsBaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_purchase
    }


    override fun initData() {
        super.initData()
    }

    override fun initView() {
        // initTitle runs before initPayUtils, yet its click lambdas read payUtil and skuList,
        // which are assigned only in initPayUtils; this works because the lambdas read them at
        // click time, after initView has finished.
        initTitle()
        initPayUtils()
    }

    private fun initPayUtils() {
        // The tap handler launches skuList[0], so the pro id must stay first in this list.
        skuList = arrayListOf("com.velrevio.tempstatistics.pro")

        payUtil = PayUtil(this, skuList, object : PayUtil.IqueryListener {
            override fun setQueryData(billingResult: BillingResult, skuDetailsList: List<SkuDetails>) {
                for (skuDetails in skuDetailsList) {
                    // Any SKU other than the pro id falls through the when and leaves the row
                    // unchanged.
                    when (skuDetails.sku) {
                        "com.velrevio.tempstatistics.pro" -> {
                            findViewById<SetItemView>(R.id.sv_purchase_sku).setLeftText(
                                skuDetails.title + "   " + skuDetails.price
                            )
                        }


                    }

                }
            }

            override fun setPurchaseData(purchases: List<Purchase>) {
                for (purchase in purchases) {
                    // One Purchase can carry several SKUs, so each one is checked against the pro
                    // id.
                    for (purchaseSku in purchase.skus) {
                        when (purchaseSku) {
                            "com.velrevio.tempstatistics.pro" -> {
                                findViewById<SetItemView>(R.id.sv_purchase_sku).setRightImg(
                                    getDrawable(
                                        R.drawable.icon_right2x
                                    )!!
                                )
                                // Resetting the flag here means that, after one tap, later
                                // purchase callbacks only update the icon and do not show the
                                // dialog again.
                                if (clickPurchaseFlag) {
                                    clickPurchaseFlag = false
                                    showErrorDialog(getString(R.string.Youhavegottheproversionandcanuseallfunctionsofthisapp))
                                }
                            }
                        }
                    }
                }
            }

            override fun removePurchase(purchase: Purchase) {
            }

            override fun resortePurchase(restored: Boolean) {
            }
        })
    }


    private fun initTitle() {
        findViewById<ImageView>(R.id.titleright_iv).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text =
            getString(R.string.InAppPurchase)
        findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Settings)
        findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(
            getDrawable(R.drawable.btn_arrow_left2x)
        )
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)

        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener {
            this.finish()
        }
        findViewById<SetItemView>(R.id.sv_purchase_sku).setOnClickListener {
            clickPurchaseFlag = true
            payUtil.launchPurchase(skuList[0], this)

        }

        findViewById<androidx.cardview.widget.CardView>(R.id.cv_purchase_restore).setOnClickListener {
            payUtil.queryPurchase()
        }

        // The reset card is hidden unless TestFlag is on, but its click listener below is attached
        // in both cases.
        if (Constants.TestFlag) {
            findViewById<androidx.cardview.widget.CardView>(R.id.cv_purchase_reset).visibility = View.VISIBLE
        } else {
            findViewById<androidx.cardview.widget.CardView>(R.id.cv_purchase_reset).visibility = View.GONE
        }
        findViewById<androidx.cardview.widget.CardView>(R.id.cv_purchase_reset).setOnClickListener {
            payUtil.consumeTestCommodity()
        }
    }

}
