package com.velrevio.tempstatistics.utils.adutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.fileutil.LogUtils;
import com.velrevio.tempstatistics.utils.fileutil.Md5Utils;

import e.a.a.a.t;
import e.d.a.a.a.c;
import e.d.a.a.a.e_2;
import e.d.a.a.a.f_2;
import e.d.a.a.a.l;
import e.d.a.a.e.a.al2;
import e.d.a.a.e.a.cl2;
import e.d.a.a.e.a.kj2;

/**
 * Wraps one shared banner view and one interstitial per instance, and reads stored purchase and
 * reward state to decide whether ads are suppressed.
 */
public class AdUtils {
    public String TAG = AdUtils.class.getName();

    /**
     * Static, so every AdUtils shares one banner view. It is sized on first creation only, so a
     * later layout with another width reuses the first size.
     */
    private static AdView madView = null;
    public l mInterstitialAd;

    public SharedPreferences preferences;

    /**
     * Shared by all instances and built at most once, in whichever constructor or init call first
     * finds it null.
     */
    private static e_2 adRequest = null;
    public Context context;
    public Activity activity;
    private boolean moveadFlag;
    /**
     * Static, so clicks from every screen add to the same count toward the interstitial trigger.
     */
    public static int clickNum;
    public FrameLayout frameLayout;
    public boolean haveAd;
    public interface ADLoadedable{
        void loaded();
        void noloadedAd();
        void InterstitialAdClosed();
    }
    public ADLoadedable adLoadedable;

    /**
     * 包含banner广告的构造方法
     * @param context  context
     * @param frameLayout banner要放的布局
     */
    public AdUtils(Context context, Activity activity, FrameLayout frameLayout) {
        this.context = context;
        this.activity = activity;
        this.frameLayout = frameLayout;
        if (adRequest == null){
            adRequest = getRequest(true);
        }
        initAdView();
        initInterstitialAd();
    }
    /**
     * Without a frame layout there is no banner, so addAdView and removeAdView must not be called
     * on an instance built this way.
     */
    public AdUtils(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
        if (adRequest == null){
            adRequest = getRequest(true);
        }
        initInterstitialAd();
    }

    /**
     * 点击广告的计数，第三次点击时显示插页广告
     * @return 本次是否触发了插页广告
     */
    public boolean showInterstitialAd() {
        boolean triggered = false;
        if (Constants.showInterstitialAd) {
            clickNum++;
            if (clickNum == 3) {
                triggered = true;
                showOrLoadInterstitialAd();
                clickNum = 0;
            }else if (clickNum > 3){
                clickNum = 0;
                triggered = false;
            }
        }
        return triggered;
    }

    public void setADLoadedable(ADLoadedable adLoadedable){
        this.adLoadedable = adLoadedable;
    }

    /**
     * The flag argument is ignored. Every call returns a fresh default request.
     */
    private e_2 getRequest(Boolean flag){
        return new e_2.a().a();
    }

    /**
     * Returns true when ads should be hidden, either because a stored token matches its key or
     * because the reward time is still in the future. The result is also kept in moveadFlag, which
     * addAdView and setmInterstitialAd read right after calling this.
     */
    public boolean getADFlag() {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String proToken = preferences.getString("com.velrevio.tempstatistics.proToken", "");
        String sixmonthToken = preferences.getString("subscription.com.links.temp.6monthToken", "");
        // With no token stored, only the reward expiry decides. A missing "Reward_AdTime" reads as
        // 0, which is always in the past, so ads stay on.
        if (proToken.isEmpty() && sixmonthToken.isEmpty()){
            long proAdTime1 = preferences.getLong("Reward_AdTime", 0);
            LogUtils.d(TAG, "判断" + proAdTime1);
            //奖励时间未过期则移除广告
            if (proAdTime1 > System.currentTimeMillis()){
                moveadFlag = true;
            }else{
                moveadFlag = false;
            }
        } else {
            // The key is a double MD5 of package name, Build.SERIAL, Build.DEVICE and token. A
            // stored key only matches on the same device build values. A missing key reads as
            // "nokey", which never equals a hex digest.
            String time = context.getPackageName() + Build.SERIAL+Build.DEVICE + proToken;
            String time1 = Md5Utils.md5Password(Md5Utils.md5Password(time));
            String time_2 = Md5Utils.md5Password(Md5Utils.md5Password(context.getPackageName() + Build.SERIAL+Build.DEVICE + sixmonthToken));
            if (time1.equals(preferences.getString("com.velrevio.tempstatistics.proAdkey", "nokey")) || time_2.equals(preferences.getString("subscription.com.links.temp.6monthAdkey", "nokey"))) {
                moveadFlag = true;
                // Listeners hear noloadedAd only when a token matches, not when the reward time
                // alone hides ads.
                if (adLoadedable != null){
                    adLoadedable.noloadedAd();
                }
            } else {
                // A token is present but neither key matches, so fall back to the reward expiry,
                // as in the branch above.
                long proAdTime1 = preferences.getLong("Reward_AdTime", 0);
                //奖励时间未过期则移除广告
                if (proAdTime1 > System.currentTimeMillis()){
                    moveadFlag = true;
                }else{
                    moveadFlag = false;
                }
            }
        }
        return moveadFlag;
    }

    /**
     * 封装 banner 广告返回
     */
    private void initAdView() {
        // The banner's size and unit id are fixed once. Calls after that only make sure the shared
        // request exists.
        if (madView == null) {
            madView = new AdView(context);
            madView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            madView.setAdSize(getAdSize());
        }
        if (adRequest == null){
            adRequest = getRequest(true);
        }
    }


    /**
     * 添加 banner 广告到布局
     */
    public void addAdView(ImageView imageButton){
        getADFlag();
        LogUtils.d(TAG, "是否移除" + moveadFlag);
        if (moveadFlag) {
            haveAd = false;
            frameLayout.removeAllViews();
        } else {
            // A banner view can have only one parent. If it is attached elsewhere, or this layout
            // already holds children, it is detached and that parent is cleared before it is added
            // here.
            if (madView.getParent() == null && frameLayout.getChildCount() == 0) {
                frameLayout.addView(madView);
            }else{
                // Null when the banner has no parent but frameLayout has children; there is then
                // nothing to detach it from.
                ViewGroup parent = (ViewGroup) madView.getParent();
                if (parent != null) {
                    parent.removeView(madView);
                    parent.removeAllViews();
                }
                frameLayout.addView(madView);
            }
            // 正在加载时不重复请求
            boolean isLoading = false;
            al2 adViewDelegate = madView.d;
            try {
                kj2 adManager = adViewDelegate.h;
                if (adManager != null) {
                    isLoading = adManager.q();
                }
            } catch (RemoteException e) {
                t.e3("#007 Could not call remote method.", e);
            }
            // A load only starts when the manager is missing or reports false. If the remote call
            // fails, isLoading stays false and a load is requested.
            if (!isLoading){
                madView.a(adRequest);
            }
            // The listener is replaced on every call, so callbacks go to the latest frameLayout
            // and adLoadedable.
            madView.setAdListener(new c() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    haveAd = false;
                    if (adLoadedable != null){
                        adLoadedable.noloadedAd();
                    }
                    // The container is hidden until a later load succeeds and onAdLoaded shows it
                    // again.
                    frameLayout.setVisibility(View.GONE);
                    madView.a(adRequest);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    haveAd = false;
                    if (adLoadedable != null){
                        adLoadedable.noloadedAd();
                    }
                    frameLayout.setVisibility(View.GONE);
                    // Retries after 2 seconds on a worker thread. The load itself is posted back
                    // to the UI thread. There is no retry limit, so repeated failures keep
                    // retrying every 2 seconds.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            try {
                                if (activity != null){
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    madView.a(adRequest);
                                                }
                                            });
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (adLoadedable!=null){
                        adLoadedable.loaded();
                    }
                    // Set after the listener is told, so code inside loaded() still sees the old
                    // haveAd value.
                    haveAd = true;
                    frameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    LogUtils.d(TAG, "Opened");
                }
            });
        }
    }

    public void removeAdView(){
        frameLayout.removeAllViews();
    }

    /**
     * 广告没被移除时显示插页广告，未加载好则重新请求
     * @return 当前点击计数
     */
    private int showOrLoadInterstitialAd(){
        getADFlag();
        LogUtils.d(TAG, "移除广告" + moveadFlag);
        if (!moveadFlag) {
            boolean isLoaded = false;
            cl2 interstitialDelegate = mInterstitialAd.a;
            try {
                kj2 adManager = interstitialDelegate.e_3;
                if (adManager != null) {
                    isLoaded = adManager.Z();
                }
            } catch (RemoteException e) {
                t.e3("#007 Could not call remote method.", e);
            }
            if (isLoaded) {
                mInterstitialAd.e();
            } else {
                mInterstitialAd.a(getRequest(true));
            }
        }
        // Always the value as it was on entry. showInterstitialAd resets the count only after this
        // returns.
        return clickNum;
    }


    /**
     * 初始化插页广告
     */
    public void initInterstitialAd(){
        if (mInterstitialAd == null) {
            mInterstitialAd = new l(context);

            mInterstitialAd.c("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.a(getRequest(true));
            mInterstitialAd.b(new c() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    LogUtils.d(TAG, "关闭广告");
                    // Starts loading the next interstitial as soon as this one closes, so a later
                    // third press may find one ready.
                    mInterstitialAd.a(getRequest(true));
                    if (adLoadedable != null){
                        adLoadedable.InterstitialAdClosed();
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Retries after 2 seconds only while the network is up, so failures while
                    // offline stop the retries.
                    if (SystemUtil.isNetworkAvailable(context)){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (activity != null){
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mInterstitialAd.a(getRequest(true));
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // Opening an interstitial turns off the global switch. After that
                    // showInterstitialAd counts nothing until the switch is turned on again
                    // elsewhere.
                    clickNum = 0;
                    Constants.showInterstitialAd = false;
                }
            });
        }
    }

    /**
     * 求当前Activity的广告大小
     * @return 自适应横幅广告尺寸
     */
    private f_2 getAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = frameLayout.getWidth();
        // getWidth is 0 before layout, so the screen width is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        Context adContext = this.activity;
        // 屏幕高度（dp），取不到时为 -1
        int screenHeight;
        if (adContext != null) {
            Resources resources = (adContext.getApplicationContext() != null ? adContext.getApplicationContext()
                    : adContext).getResources();
            if (resources != null) {
                DisplayMetrics displayMetrics = resources.getDisplayMetrics();
                if (displayMetrics != null) {
                    Configuration configuration = resources.getConfiguration();
                    if (configuration != null) {
                        int orientation = configuration.orientation;
                        if (orientation == orientation) {
                            screenHeight = Math.round(displayMetrics.heightPixels / displayMetrics.density);
                        } else {
                            screenHeight = Math.round(displayMetrics.widthPixels / displayMetrics.density);
                        }
                    } else {
                        screenHeight = -1;
                    }
                } else {
                    screenHeight = -1;
                }
            } else {
                screenHeight = -1;
            }
        } else {
            screenHeight = -1;
        }
        f_2 adSize;
        if (screenHeight == -1) {
            adSize = f_2.o;
        } else {
            // 横幅高度按宽度估算，限制在 50 到 min(90, 屏高 15%) 之间
            int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            int adHeight = Math.max(Math.min(adWidth > 655 ? Math.round(adWidth / 728.0F * 90.0F)
                    : adWidth > 632 ? 81
                    : adWidth > 526 ? Math.round(adWidth / 468.0F * 60.0F) : adWidth > 432 ? 68 : Math.round(adWidth / 320.0F * 50.0F), maxHeight),
                    50);
            adSize = new f_2(adWidth, adHeight);
        }
        // Set on either branch, including the fixed f_2.o fallback.
        adSize.d = true;
        return adSize;
    }
}
