/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: AppOpenAd, with its load callback a_2 (AppOpenAdLoadCallback).
 */
package e.d.a.a.a.t;

public abstract class a {
    public abstract static class a_2 {
        public void onAppOpenAdLoaded(a ad) {
        }

        public void onAppOpenAdFailedToLoad(e.d.a.a.a.m loadAdError) {
        }
    }
}
