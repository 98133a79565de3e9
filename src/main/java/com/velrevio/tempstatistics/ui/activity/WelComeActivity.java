/*
 * Splash screen that waits until a shared flag reports that the database copy has finished, then
 * waits until no open ad is showing, and only then starts MainActivity and finishes itself. Both
 * waits poll by posting runnables again on the base activity's handler instead of blocking.
 */
package com.velrevio.tempstatistics.ui.activity;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.constant.Constants;
import com.velrevio.tempstatistics.utils.SystemUtil;

public final class WelComeActivity extends TempStatisticsBaseActivity {

    private final void openMainActivity() {
        startActivityIntent(MainActivity.class, null);
        overridePendingTransition(R.anim.default_anim_first, android.R.anim.fade_out);
        // The splash finishes 360 ms after MainActivity is launched, not at once.
        this.getMHandler().postDelayed(new Runnable() {
            public final void run() {
                finish();
            }
        }, 360L);
    }

    /**
     * Checks Constants.copyDbFlag every second and writes the "isbackground" preference again on
     * each pass; once the flag is true it hands over to startNext.
     */
    private final void waitForDbCopy() {
        this.getMHandler().postDelayed(new Runnable() {
            public final void run() {
                WelComeActivity.this.getSpUtils().putValue("isbackground", Boolean.TRUE);
                if (Constants.copyDbFlag){
                    startNext();
                }else {
                    waitForDbCopy();
                }
            }
        }, 1000L);
    }

    /**
     * 等待开屏广告结束后进入主界面
     */
    private final void startNext() {
        // The delay is 0 ms when SystemUtil.getADFlag returns true for either key and 3000 ms
        // otherwise; each recheck uses the same delay.
        long delaytime = SystemUtil.getADFlag("com.velrevio.tempstatistics.pro", this)
                || SystemUtil.getADFlag("subscription.com.links.temp.6month", this) ? 0L : 3000L;
        this.getMHandler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (!Constants.isShowingOpenAd) {
                    Constants.welcomeAdFlag = false;
                    openMainActivity();
                } else {
                    startNext();
                }
            }
        }, delaytime);
    }

    @Override
    public void initData() {
        super.initData();
        this.getSpUtils().putValue("isbackground", Boolean.TRUE);
        waitForDbCopy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Overridden with an empty body, so this screen does none of the base class's work for this
     * hook.
     */
    @Override
    public void lockActivity() {

    }


    @Override
    public int initLayout() {

        return R.layout.activity_welcome;

    }
}
