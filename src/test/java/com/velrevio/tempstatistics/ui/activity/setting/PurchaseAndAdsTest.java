/*
 * Drives the purchase, subscription, restore and reward-offer screens under Robolectric against
 * StandInStore, whose registered products and approved purchases decide what each click yields.
 * Each test builds a screen, drains the main looper, clicks a view, drains again, and then checks
 * the app's default SharedPreferences, SystemUtil.getADFlag per product id and AdUtils.getADFlag.
 * StandInStore is reset around every test, and each test registers the products it needs itself.
 * The last test runs on MainActivity and follows the tab-change counter AdUtils.clickNum instead
 * of the store.
 */
package com.velrevio.tempstatistics.ui.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.StandInStore;
import com.velrevio.tempstatistics.AppTestSupport;
import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.ui.activity.MainActivity;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.adutil.AdUtils;
import com.velrevio.tempstatistics.utils.customview.SetItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 14: buying, subscribing, restoring and the reward offers, on stand-ins that never pay or fill. */
public class PurchaseAndAdsTest extends AppTestSupport {

    /**
     * One-time product id; the preference keys the tests check are this id with "Token" or "Adkey"
     * appended.
     */
    private static final String PRO = "com.velrevio.tempstatistics.pro";
    /**
     * Subscription id, registered as "subs"; the pro purchase test also uses it to show that
     * buying one product leaves the other's flag unset.
     */
    private static final String SIX_MONTHS = "subscription.com.links.temp.6month";

    @Before
    public void emptyStore() {
        StandInStore.reset();
    }

    /**
     * The reset is a static call, so store state lives beyond one test instance; resetting after
     * as well as before keeps this class's last registrations out of any later test.
     */
    @After
    public void resetStore() {
        StandInStore.reset();
    }

    /**
     * Runs every task queued on the main looper, so work a screen posts during setup or after a
     * click has finished before the asserts read its results.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The preferences file named after the package, where the token, key, purchaseDate and reward
     * entries are read back.
     */
    private static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Asks a freshly built AdUtils, as opposed to SystemUtil.getADFlag, which the tests query per
     * product id.
     */
    private static boolean adsRemoved(Activity activity) {
        return new AdUtils(activity, activity).getADFlag();
    }

    /**
     * The product must be registered before the activity is built so the screen finds it during
     * setup; idle() lets that result reach the views.
     */
    private static PurchaseActivity startPurchase() {
        StandInStore.registerProduct(PRO, "inapp", "Pro version", "$2.99");
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void purchaseScreenShowsTheProductAndARefusedPurchaseLeavesAdsOn() {
        PurchaseActivity activity = startPurchase();
        SetItemView sku = activity.findViewById(R.id.sv_purchase_sku);
        // The label joins the title and the price with three spaces: "Pro version" + "   " +
        // "$2.99".
        assertEquals("Pro version   $2.99", ((TextView) sku.getChildAt(0)).getText().toString());

        sku.performClick();
        idle();

        assertFalse(prefs().contains(PRO + "Token"));
        assertFalse(SystemUtil.getADFlag(PRO, activity));
        assertFalse(adsRemoved(activity));
        // A refused purchase must not raise the error dialog.
        assertFalse(activity.getErrorDialog().getDialog().isShowing());
    }

    @Test
    public void aPurchaseTheStoreGrantsStoresTokenAndKeyAndRemovesAds() {
        PurchaseActivity activity = startPurchase();
        // The approval is set after setup and before the click, so it applies to the purchase the
        // click starts.
        StandInStore.approveNextPurchase(PRO);

        activity.findViewById(R.id.sv_purchase_sku).performClick();
        idle();

        assertFalse(prefs().getString(PRO + "Token", "").isEmpty());
        assertTrue(prefs().contains(PRO + "Adkey"));
        assertTrue(SystemUtil.getADFlag(PRO, activity));
        // Only the product bought gets its flag; the subscription id stays unflagged.
        assertFalse(SystemUtil.getADFlag(SIX_MONTHS, activity));
        assertTrue(adsRemoved(activity));
        assertEquals(activity.getString(R.string.Youhavegottheproversionandcanuseallfunctionsofthisapp),
                activity.getErrorDialog().getContentTv().getText().toString());
    }

    @Test
    public void aTokenWithoutItsDeviceKeyDoesNotRemoveAds() {
        // Both entries are written directly with values the app never produced; the asserts expect
        // that having the keys present is not enough for either flag check to accept them.
        prefs().edit().putString(PRO + "Token", "copied-token").putString(PRO + "Adkey", "copied-key").commit();
        // A plain Activity is used, so no purchase screen runs and only the stored preferences
        // decide the answer.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertFalse(SystemUtil.getADFlag(PRO, activity));
        assertFalse(adsRemoved(activity));
    }

    @Test
    public void subscribingStoresTheSubscriptionAndItsStartDate() {
        StandInStore.registerProduct(SIX_MONTHS, "subs", "Six months", "$4.99");
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        idle();
        assertEquals("Six months", ((TextView) activity.findViewById(R.id.tv_activity_subscribe_title)).getText().toString());
        assertEquals("$4.99", ((TextView) activity.findViewById(R.id.tv_activity_subscribe_price)).getText().toString());

        // Approved only after the title and price have been checked, so the screen's setup runs
        // without a purchase.
        StandInStore.approveNextPurchase(SIX_MONTHS);
        activity.findViewById(R.id.cv_activity_subscribe_sub).performClick();
        idle();

        assertTrue(SystemUtil.getADFlag(SIX_MONTHS, activity));
        assertTrue(adsRemoved(activity));
        // The subscription start is kept under "purchaseDate"; the default of 0 makes a missing
        // entry fail the check.
        assertTrue(prefs().getLong("purchaseDate", 0L) > 0L);
    }

    @Test
    public void restoreWithNothingOwnedReportsFailure() {
        // Nothing is registered or approved here, so the restore finds nothing owned.
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        idle();

        activity.findViewById(R.id.tv_activity_subscribe_restore).performClick();
        idle();

        assertEquals(activity.getString(R.string.Restorefailed), activity.getErrorDialog().getTitleTv().getText().toString());
        assertEquals(activity.getString(R.string.PleasepurchasetheappfirstPaidcustomerswillnotbechargedagain),
                activity.getErrorDialog().getContentTv().getText().toString());
        assertFalse(SystemUtil.getADFlag(SIX_MONTHS, activity));
    }

    @Test
    public void termsLinkOpensPrivacyWithThePriceFilledIn() {
        StandInStore.registerProduct(SIX_MONTHS, "subs", "Six months", "$4.99");
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        idle();

        activity.findViewById(R.id.tv_activity_subscribe_privacy).performClick();
        // The click only starts PrivacyActivity; that intent is captured and used to build the
        // privacy screen, so the price has to travel in it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        String terms = ((TextView) privacy.findViewById(R.id.tv_activity_pricacy_1)).getText().toString();
        assertTrue(terms, terms.contains("$4.99"));
    }

    @Test
    public void aRewardedOfferWithNoFillGrantsNothing() {
        // One chance and an ad time of 0; the asserts after the click expect both values to be
        // unchanged.
        prefs().edit().putInt("Reward_ProfileChances", 1).putLong("Reward_AdTime", 0L).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscribeActivity.class)
                .putExtra("reWardName", "Reward_ProfileChances");
        SubscribeActivity activity = Robolectric.buildActivity(SubscribeActivity.class, intent).setup().get();
        idle();
        // The screen opened for a reward shows this text at half opacity.
        assertEquals(0.5f, activity.findViewById(R.id.tv_activity_subscribe_wc).getAlpha(), 0f);

        activity.findViewById(R.id.cv_activity_subscribe_watch).performClick();
        idle();

        // With no ad filled the screen stays open and grants nothing.
        assertFalse(activity.isFinishing());
        assertEquals(1, prefs().getInt("Reward_ProfileChances", -1));
        assertEquals(0L, prefs().getLong("Reward_AdTime", -1L));
    }

    @Test
    public void theInterstitialCounterFiresOnTheThirdTabChangeOnly() {
        Constants.showInterstitialAd = true;
        AdUtils.clickNum = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        main.findViewById(R.id.llayout_logs_select).performClick();
        main.findViewById(R.id.llayout_logs_select).performClick();
        main.findViewById(R.id.llayout_meds_select).performClick();
        // Three taps but a count of 2: the second tap on the already selected logs tab is expected
        // not to count.
        assertEquals(2, AdUtils.clickNum);
        main.findViewById(R.id.llayout_settings_select).performClick();
        // The third counted change resets the counter to 0.
        assertEquals(0, AdUtils.clickNum);
        main.findViewById(R.id.llayout_home_select).performClick();
        // Counting starts again at 1 with the next change.
        assertEquals(1, AdUtils.clickNum);
        idle();
        // no interstitial was ever filled, so none opened and the counter stays on
        assertTrue(Constants.showInterstitialAd);
    }
}
