/*
 * Runs the subscription screen: it offers one six-month subscription, a restore action and a
 * privacy link, plus a reward-video option when the screen is opened with extras. initData
 * switches on reward mode from the extras and then creates a PayUtil for the single SKU. Its
 * listener callbacks deliver product details, purchases and restore results, and each one posts
 * its view and dialog work to the UI thread. restoreFlag and the purchase-click flag record which
 * user action started a billing request, so a result shows a dialog only when the matching action
 * came first. price starts as a placeholder, is replaced by the store price, and is forwarded to
 * PrivacyActivity by the privacy link.
 */
package com.velrevio.tempstatistics.ui.activity.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.utils.payUtil.PayUtil;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class SubscribeActivity extends TempStatisticsBaseActivity {

    /**
     * Reward key from the "reWardName" extra; setRewardTips acts on only "Reward_AdTime" and
     * "Reward_ProfileChances".
     */
    private String reWardName = "";

    /**
     * Becomes true only when initData finds extras; it gates the reward tips in onResume and the
     * downOut call in finish.
     */
    private boolean watchVideoFlag;
    /**
     * Set by the restore button and cleared by the restore callback, so a restore dialog appears
     * only after a restore the user started.
     */
    boolean restoreFlag;
    /**
     * Passed to PrivacyActivity as is until setQueryData replaces it with the price the store
     * reports.
     */
    String price = "USD $1.99";

    /**
     * Builds a one-element SKU list and a PayUtil for subscription products ("subs");
     * dialogPurchase later reads index 0 of that list, so the list must not be empty.
     */
    private void initPayUtils() {
        setSkuList(CollectionsKt.arrayListOf(new String[]{"subscription.com.links.temp.6month"}));
        setPayUtil(new PayUtil(this, getSkuList(), new PayUtil.IqueryListener() {
            @Override
            public void removePurchase(Purchase purchase) {
                // A non-null purchase is ignored; only null is rejected with an exception.
                if (purchase != null) {
                    return;
                }
                Intrinsics.checkNotNullParameter(null, "purchase");
                throw null;
            }

            public void resortePurchase(final boolean result) {
                // A result that arrives with no pending restore click is dropped.
                if (SubscribeActivity.this.restoreFlag) {
                    SubscribeActivity.this.runOnUiThread(new Runnable() {
                        public final void run() {
                            // Cleared so that results checked after this point are ignored until
                            // the restore button is pressed again.
                            SubscribeActivity.this.restoreFlag = false;
                            String string = SubscribeActivity.this.getString(R.string.Restorefailed);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.Restorefailed)");
                            String string2 = SubscribeActivity.this.getString(R.string.PleasepurchasetheappfirstPaidcustomerswillnotbechargedagain);
                            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.Pleas\u2026erswillnotbechargedagain)");
                            // Starts from the failure title and message and swaps both for the
                            // success pair only when result is true.
                            if (result) {
                                string = SubscribeActivity.this.getString(R.string.Restoresuccess);
                                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.Restoresuccess)");
                                string2 = SubscribeActivity.this.getString(R.string.Youcoulduseallfeaturesnow);
                                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.Youcoulduseallfeaturesnow)");
                            }
                            SubscribeActivity.this.getErrorDialog().getTitleTv().setText(string);
                            SubscribeActivity.this.showErrorDialog(string2);
                            // With either outcome, tapping the dialog's OK dismisses it and closes
                            // this screen.
                            SubscribeActivity.this.getErrorDialog().getEnterTv().setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View view) {
                                    SubscribeActivity.this.getErrorDialog().disMiss();
                                    SubscribeActivity.this.finish();
                                }
                            });
                        }
                    });
                }
            }

            // A null list is rejected with an exception; otherwise every SKU of every purchase is
            // checked on the UI thread.
            public void setPurchaseData(final List<? extends Purchase> list) {
                if (list != null) {
                    SubscribeActivity.this.runOnUiThread(new Runnable() {
                        public final void run() {
                            Iterator<? extends Purchase> it = list.iterator();
                            while (it.hasNext()) {
                                // getSkus lists all products in one purchase, so a purchase counts
                                // if any of its SKUs is the six-month one.
                                Iterator<String> it2 = it.next().getSkus().iterator();
                                while (it2.hasNext()) {
                                    String next = it2.next();
                                    // Both the hash-code test and equals must pass for a SKU to
                                    // match.
                                    if (next != null && next.hashCode() == -82650255
                                            && next.equals("subscription.com.links.temp.6month")) {
                                        // Only a purchase the user just started through
                                        // dialogPurchase gets the success dialog; the flag is
                                        // cleared so later purchase updates stay silent until the
                                        // next click.
                                        if (SubscribeActivity.this.getClickPurchaseFlag()) {
                                            SubscribeActivity.this.setClickPurchaseFlag(false);
                                            SubscribeActivity subscribeActivity = SubscribeActivity.this;
                                            String string = SubscribeActivity.this.getString(R.string.Youhavegottheproversionandcanuseallfunctionsofthisapp);
                                            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.Youha\u2026useallfunctionsofthisapp)");
                                            subscribeActivity.showErrorDialog(string);
                                            SubscribeActivity.this.getErrorDialog().getEnterTv().setOnClickListener(new View.OnClickListener() {
                                                public final void onClick(View view) {
                                                    SubscribeActivity.this.getErrorDialog().disMiss();
                                                    SubscribeActivity.this.finish();
                                                }
                                            });
                                        }
                                    }
                                }
                            }
                        }
                    });
                    return;
                }
                Intrinsics.checkNotNullParameter(null, "purchases");
                throw null;
            }

            // Both arguments must be non-null; for the matching SKU, the title and price views and
            // the price field are updated on the UI thread.
            public void setQueryData(BillingResult billingResult, final List<? extends SkuDetails> list) {
                if (billingResult == null) {
                    Intrinsics.checkNotNullParameter(null, "billingResult");
                    throw null;
                } else if (list != null) {
                    SubscribeActivity.this.runOnUiThread(new Runnable() {
                        public final void run() {
                            for (SkuDetails skuDetails : list) {
                                String sku = skuDetails.getSku();
                                if (sku.hashCode() == -82650255 && sku.equals("subscription.com.links.temp.6month")) {
                                    ((TextView) SubscribeActivity.this.findViewById(R.id.tv_activity_subscribe_title)).setText(skuDetails.getTitle());
                                    ((TextView) SubscribeActivity.this.findViewById(R.id.tv_activity_subscribe_price)).setText(skuDetails.getPrice());
                                    SubscribeActivity subscribeActivity = SubscribeActivity.this;
                                    String skuPrice = skuDetails.getPrice();
                                    Intrinsics.checkNotNullExpressionValue(skuPrice, "it.price");
                                    // Stored so the privacy link passes the store's formatted
                                    // price instead of the placeholder.
                                    subscribeActivity.price = skuPrice;
                                }
                            }
                        }
                    });
                } else {
                    Intrinsics.checkNotNullParameter(null, "skuDetailsList");
                    throw null;
                }
            }
        }, "subs"));
    }

    /**
     * Fills the reward caption and tip for the current reWardName, then sets the watch controls to
     * full or half opacity depending on whether a video ad is loaded. Any other name sets no
     * reward type and leaves the tip empty.
     */
    private void setRewardTips() {
        String str;
        String str2 = this.reWardName;
        int hashCode = str2.hashCode();
        String watchTips = "";
        // String-switch form: the hash code selects a candidate name and equals confirms it.
        if (hashCode != -1589315354) {
            if (hashCode == -442224480 && str2.equals("Reward_AdTime")) {
                setRewardType(1);
                TextView textView = (TextView) findViewById(R.id.tv_activity_subscribe_adtips);
                Intrinsics.checkNotNullExpressionValue(textView, "tv_activity_subscribe_adtips");
                textView.setText(getString(R.string.Remove48HourAdsforfree));
                str = getString(R.string.PleasetaptheWATCHVIDEObuttontoremove48houradsforfree);
                Intrinsics.checkNotNullExpressionValue(str, "getString(R.string.Pleas\u2026toremove48houradsforfree)");
                watchTips = str;
            }
        } else if (str2.equals("Reward_ProfileChances")) {
            setRewardType(0);
            TextView textView2 = (TextView) findViewById(R.id.tv_activity_subscribe_adtips);
            Intrinsics.checkNotNullExpressionValue(textView2, "tv_activity_subscribe_adtips");
            textView2.setText(getString(R.string.GETFREEPROFILES));
            // The remaining chances come from stored preferences, with 0 when nothing is stored.
            int intValue = ((Number) getSpUtils().getValue("Reward_ProfileChances", 0)).intValue();
            String string = getString(R.string.profilechance);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.profilechance)");
            // The plural word is used only above 1: a count of 2 gives profilechances, while 1 and
            // 0 keep the singular profilechance.
            if (intValue > 1) {
                string = getString(R.string.profilechances);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.profilechances)");
            }
            String string2 = getString(R.string.leftpleasetapthefollowingbuttonstogetmore);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.leftp\u2026ollowingbuttonstogetmore)");
            // Three format arguments: the count and then the chosen word twice, for example 2,
            // profilechances, profilechances.
            str = String.format(string2, Arrays.copyOf(new Object[]{Integer.valueOf(intValue), string, string}, 3));
            Intrinsics.checkNotNullExpressionValue(str, "java.lang.String.format(format, *args)");
            watchTips = str;
        }
        TextView textView3 = (TextView) findViewById(R.id.tv_activity_subscribe_watchtips);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_activity_subscribe_watchtips");
        textView3.setText(watchTips);
        // Loaded ad: both views at alpha 1.0; otherwise both drop to 0.5.
        if (getVideoAdUtils().isLoaded()) {
            TextView textView4 = (TextView) findViewById(R.id.tv_activity_subscribe_wc);
            Intrinsics.checkNotNullExpressionValue(textView4, "tv_activity_subscribe_wc");
            textView4.setAlpha(1.0f);
            TextView textView5 = (TextView) findViewById(R.id.tv_activity_subscribe_adtips);
            Intrinsics.checkNotNullExpressionValue(textView5, "tv_activity_subscribe_adtips");
            textView5.setAlpha(1.0f);
            return;
        }
        TextView textView6 = (TextView) findViewById(R.id.tv_activity_subscribe_wc);
        Intrinsics.checkNotNullExpressionValue(textView6, "tv_activity_subscribe_wc");
        textView6.setAlpha(0.5f);
        TextView textView7 = (TextView) findViewById(R.id.tv_activity_subscribe_adtips);
        Intrinsics.checkNotNullExpressionValue(textView7, "tv_activity_subscribe_adtips");
        textView7.setAlpha(0.5f);
    }

    /**
     * Applies the same alpha rule as setRewardTips when an ad finishes loading, so the controls
     * update without waiting for onResume.
     */
    public void adLoaded() {
        super.adLoaded();
        if (getVideoAdUtils().isLoaded()) {
            TextView textView = (TextView) findViewById(R.id.tv_activity_subscribe_wc);
            Intrinsics.checkNotNullExpressionValue(textView, "tv_activity_subscribe_wc");
            textView.setAlpha(1.0f);
            TextView textView2 = (TextView) findViewById(R.id.tv_activity_subscribe_adtips);
            Intrinsics.checkNotNullExpressionValue(textView2, "tv_activity_subscribe_adtips");
            textView2.setAlpha(1.0f);
            return;
        }
        TextView textView3 = (TextView) findViewById(R.id.tv_activity_subscribe_wc);
        Intrinsics.checkNotNullExpressionValue(textView3, "tv_activity_subscribe_wc");
        textView3.setAlpha(0.5f);
        TextView textView4 = (TextView) findViewById(R.id.tv_activity_subscribe_adtips);
        Intrinsics.checkNotNullExpressionValue(textView4, "tv_activity_subscribe_adtips");
        textView4.setAlpha(0.5f);
    }

    public void adRewarded() {
        super.adRewarded();
        // After the base reward handling, the error dialog's OK dismisses it and closes this
        // screen.
        getErrorDialog().getEnterTv().setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SubscribeActivity.this.getErrorDialog().disMiss();
                SubscribeActivity.this.finish();
            }
        });
    }

    public int initLayout() {
        return R.layout.activity_subscribe;
    }

    /**
     * Sets the click flag before launching the purchase of skuList[0], so setPurchaseData knows to
     * confirm the result.
     */
    public void dialogPurchase() {
        super.dialogPurchase();
        setClickPurchaseFlag(true);
        PayUtil payUtil = getPayUtil();
        Object obj = getSkuList().get(0);
        Intrinsics.checkNotNullExpressionValue(obj, "skuList[0]");
        payUtil.launchPurchase((String) obj, this);
    }

    public void finish() {
        // downOut runs only in reward mode, and after the base finish.
        super.finish();
        if (this.watchVideoFlag) {
            downOut();
        }
    }

    public void initData() {
        super.initData();
        Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        Bundle extras = intent.getExtras();
        // Any extras at all turn on reward mode. INVISIBLE hides the log row but keeps its space.
        if (extras != null) {
            initVideoUtils();
            this.watchVideoFlag = true;
            // A missing key gives "", which setRewardTips treats as an unknown name.
            String string = extras.getString("reWardName", "");
            Intrinsics.checkNotNullExpressionValue(string, "extras.getString(\"reWardName\",\"\")");
            this.reWardName = string;
            CardView cardView = (CardView) findViewById(R.id.cv_activity_subscribe_watch);
            Intrinsics.checkNotNullExpressionValue(cardView, "cv_activity_subscribe_watch");
            cardView.setVisibility(View.VISIBLE);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout_activity_subscribe_log);
            Intrinsics.checkNotNullExpressionValue(linearLayout, "llayout_activity_subscribe_log");
            linearLayout.setVisibility(View.INVISIBLE);
        }
        // Runs in both modes, after any reward setup.
        initPayUtils();
    }

    public void onResume() {
        // Refreshed on every resume, so the chance count and the ad state are current after
        // returning from another screen.
        super.onResume();
        if (this.watchVideoFlag) {
            setRewardTips();
        }
    }

    public void setOnClick() {
        ((ImageView) findViewById(R.id.iv_activity_subscribe_close)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SubscribeActivity.this.finish();
            }
        });
        ((CardView) findViewById(R.id.cv_activity_subscribe_watch)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Asks the video-ad helper to show a rewarded ad.
                SubscribeActivity.this.getVideoAdUtils().showRewardAd();
            }
        });
        ((CardView) findViewById(R.id.cv_activity_subscribe_sub)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                SubscribeActivity.this.dialogPurchase();
            }
        });
        ((TextView) findViewById(R.id.tv_activity_subscribe_restore)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The flag is set before the query so resortePurchase treats the result as
                // user-requested.
                SubscribeActivity.this.restoreFlag = true;
                SubscribeActivity.this.getPayUtil().queryPurchase(true);
            }
        });
        ((TextView) findViewById(R.id.tv_activity_subscribe_privacy)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Bundle bundle = new Bundle();
                // A type of 0 plus the current price makes PrivacyActivity show its price
                // sentences; before the store price arrives, it shows the USD $1.99 placeholder.
                bundle.putInt("type", 0);
                bundle.putString("price", SubscribeActivity.this.price);
                SubscribeActivity.this.startActivityIntent(PrivacyActivity.class, bundle);
            }
        });
    }

    /**
     * Replaces the base toolbar setup without calling it: the passed layout is only null-checked,
     * and the window is drawn behind a transparent status bar.
     */
    public void setToolbar(LinearLayout linearLayout) {
        if (linearLayout == null) {
            Intrinsics.checkNotNullParameter(null, "statusLLayout");
            throw null;
        }
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        View decorView = window.getDecorView();
        Intrinsics.checkNotNullExpressionValue(decorView, "window.decorView");
        // Stable fullscreen layout with light status bar icons
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        Window window2 = getWindow();
        Intrinsics.checkNotNullExpressionValue(window2, "window");
        // Transparent so the content laid out under the status bar shows through.
        window2.setStatusBarColor(Color.TRANSPARENT);
    }
}
