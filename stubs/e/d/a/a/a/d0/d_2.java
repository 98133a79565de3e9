/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: RewardedAdCallback.
 */
package e.d.a.a.a.d0;

public abstract class d_2 {
    public abstract void onUserEarnedReward(b reward);

    public void onRewardedAdClosed() {
    }

    public void onRewardedAdFailedToShow(int errorCode) {
    }

    public void onRewardedAdOpened() {
    }
}
