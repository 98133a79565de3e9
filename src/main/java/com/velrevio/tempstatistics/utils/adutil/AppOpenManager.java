package com.velrevio.tempstatistics.utils.adutil;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.internal.ads.zzvn;
import com.google.android.gms.internal.ads.zzvw;
import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.fileutil.LogUtils;
import com.velrevio.tempstatistics.utils.fileutil.SharedPreferencesUtils;

import e.a.a.a.t;
import e.d.a.a.a.e_2;
import e.d.a.a.a.k;
import e.d.a.a.a.m;
import e.d.a.a.a.t.a;
import e.d.a.a.c.b;
import e.d.a.a.e.a.bb;
import e.d.a.a.e.a.de2;
import e.d.a.a.e.a.ei2;
import e.d.a.a.e.a.fe2;
import e.d.a.a.e.a.kj2;
import e.d.a.a.e.a.li2;
import e.d.a.a.e.a.oe2;
import e.d.a.a.e.a.ui2;
import e.d.a.a.e.a.wh2;
import e.d.a.a.e.a.yk2;

import java.util.Date;

/** Loads and shows app open ads when the app comes to the foreground. */
public class AppOpenManager
        implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = AppOpenManager.class.getName();
    private static final String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";
    /**
     * Static, so the showing state is shared across instances.
     */
    private static boolean isShowingAd = false;
    private a appOpenAd = null;
    private a.a_2 loadCallback;
    private Activity currentActivity;
    private final Application myApplication;
    private long loadTime = 0;
    private SharedPreferencesUtils spUtils;
    private Integer queryNum = 0;
    private Long lastTime = 0L;
    private Long currentTime = 0L;
    /**
     * Minimum gap of 180000 ms, which is 3 minutes, between one open ad being shown and the next.
     */
    private Long minShowGap = 180000L;

    /** Constructor. */
    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        spUtils = new SharedPreferencesUtils(myApplication);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){
        LogUtils.d(LOG_TAG, "start执行");
        // Every foreground event resets the retry count, giving up to 6 load attempts again.
        queryNum = 0;
        showStartAd();
    }

    public void showStartAd(){
        // A stored purchase for either product skips open ads entirely.
        if (SystemUtil.getADFlag("com.velrevio.tempstatistics.pro", myApplication) || SystemUtil.getADFlag("subscription.com.links.temp.6month", myApplication)){

        }else {
            boolean removeAdFlag = getRemoveAdFlag();
            if (removeAdFlag) {
                // currentTime is recorded here, and showAdIfAvailable shows only within 1500 ms of
                // it. A show reached from an ad that loads later still passes, because
                // onAppOpenAdLoaded calls this method again.
                currentTime = System.currentTimeMillis();
                // lastTime is 0 until the first ad is shown, so the first time passes without
                // waiting for the gap.
                if (lastTime == 0 || ((lastTime != 0) && (currentTime - lastTime) >= minShowGap)) {
                    showAdIfAvailable();
                }
            }
        }
    }
    /**
     * Returns true outside the stored reward window, that is before the start time or after the
     * end time. Once the window has passed, both stored times are cleared to 0.
     */
    private boolean getRemoveAdFlag(){
        boolean moveadFlag = false;
        Long time1 = System.currentTimeMillis();
        Long time2 = spUtils.getValue("Reward_StartAdTime", 0L);
        Long time3 = spUtils.getValue("Reward_AdTime", 0L);
        if (time1 < time2 || time1 > time3){
            if (time1 > time3){
                spUtils.putValue("Reward_StartAdTime", 0L);
                spUtils.putValue("Reward_AdTime", 0L);
            }
            moveadFlag = true;
        }
        return moveadFlag;
    }

    /**
     * Loads at most one ad. A failure retries at once, and queryNum stops it after 6 failures in
     * total.
     */
    public void fetchAd() {
        // Have unused ad, no need to fetch another.
        if (isAdAvailable()) {
            return;
        }

        LogUtils.d(LOG_TAG, "开始请求广告");
        loadCallback =
                new a.a_2() {
                    /**
                     * Called when an app open ad has loaded.
                     *
                     * @param ad the loaded app open ad.
                     */
                    @Override
                    public void onAppOpenAdLoaded(a ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        LogUtils.d(LOG_TAG, "广告请求成功，开始调用显示");
                        showStartAd();
                    }

                    /**
                     * Called when an app open ad has failed to load.
                     *
                     * @param loadAdError the error.
                     */
                    @Override
                    public void onAppOpenAdFailedToLoad(m loadAdError) {
                        LogUtils.d(LOG_TAG, loadAdError.toString());
                        queryNum++;
                        // The count starts at 0 and increases before this check, so the 6th
                        // failure makes no further request.
                        if (queryNum < 6) {
                            fetchAd();
                        }
                    }
                };
        e_2 request = getAdRequest();
        t.n(myApplication, "Context cannot be null.");
        t.n(AD_UNIT_ID, "adUnitId cannot be null.");
        t.n(request, "AdRequest cannot be null.");
        yk2 requestParcel = request.a;
        bb adapterCreator = new bb();
        try {
            zzvn adSize = zzvn.d();
            ei2 clientFactory = ui2.j.b;
            kj2 adManager = (kj2) new li2(clientFactory, myApplication, adSize, AD_UNIT_ID, adapterCreator)
                    .b(myApplication, false);
            // 竖屏开屏广告
            adManager.A5(new zzvw(1));
            adManager.l3(new de2(loadCallback));
            adManager.c4(wh2.a(myApplication, requestParcel));
        } catch (RemoteException e) {
            t.e3("#007 Could not call remote method.", e);
        }
    }

    /** Check if ad exists and can be shown. */
    public boolean isAdAvailable() {
        LogUtils.d(LOG_TAG, "start执行");
        // An ad is only kept for 4 hours after it loads.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     *
     * @param numHours
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        // With loadTime still 0, the difference is the whole epoch time, so the check fails.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Shows the app open ad if one is available, otherwise fetches a new one.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!AppOpenManager.isShowingAd && isAdAvailable()) {
            LogUtils.d(LOG_TAG, "Will show ad.");
            k callback =
                    new k() {
                        /**
                         * Called when fullscreen content is dismissed.
                         */
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            AppOpenManager.isShowingAd = false;
                            Constants.isShowingOpenAd = false;

                            fetchAd();
                            LogUtils.d(LOG_TAG, "广告消失");
                        }

                        /**
                         * Called when fullscreen content failed to show.
                         *
                         * @param adError the error.
                         */
                        @Override
                        public void onAdFailedToShowFullScreenContent(e.d.a.a.a.a adError) {}


                        /** Called when fullscreen content is shown. */
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Marks the ad as showing and starts the 3 minute gap.
                            AppOpenManager.isShowingAd = true;
                            Constants.isShowingOpenAd = true;
                            lastTime = System.currentTimeMillis();
                            LogUtils.d(LOG_TAG, "正在显示广告");
                        }
                    };
            // Open ads are never shown over the fingerprint or unlock screens, nor before another
            // activity has started.
            if (currentActivity != null && !currentActivity.getLocalClassName().contains("FingerprintActivity") && !currentActivity.getLocalClassName().contains("UnLockActivity")){
                // The first time this check is reached, it only sets the flag, so no ad is shown
                // on that pass.
                if (Constants.welcomeAdFlag){
                    if ((System.currentTimeMillis() - currentTime) <= 1500){
                        oe2 openAd = (oe2) appOpenAd;
                        try {
                            openAd.a.g5(new b<>(currentActivity), new fe2(callback));
                        } catch (RemoteException e) {
                            t.e3("#007 Could not call remote method.", e);
                        }
                    }
                }else {
                    Constants.welcomeAdFlag = true;
                }
            }
        } else {
            LogUtils.d(LOG_TAG, "Can not show ad." + "||||||isShowingAd|||" + AppOpenManager.isShowingAd + "||||isAdAvailable()=" + isAdAvailable());

            // When an ad is already showing, this still calls fetchAd. That call returns at once
            // while an unexpired ad is held.
            fetchAd();
        }
    }

    /**
     * Creates and returns ad request.
     */
    private e_2 getAdRequest() {
        return new e_2.a().a();
    }

    /** ActivityLifecycleCallback methods. */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The lock screens are never stored as currentActivity, so the ad is shown over the last
        // other activity.
        if (!activity.getLocalClassName().contains("FingerprintActivity") && !activity.getLocalClassName().contains("UnLockActivity")){
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (!activity.getLocalClassName().contains("FingerprintActivity") && !activity.getLocalClassName().contains("UnLockActivity")){
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {}

    @Override
    public void onActivityPaused(@NonNull Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // A destroyed activity is let go, so no ad is shown on it and it is not kept.
        if (!activity.getLocalClassName().contains("FingerprintActivity") && !activity.getLocalClassName().contains("UnLockActivity")) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
