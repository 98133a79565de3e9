/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: wraps a RewardedAdCallback.
 */
package e.d.a.a.e.a;

import e.d.a.a.a.d0.d_2;

public class li {
    final d_2 a;

    public li(d_2 callback) {
        this.a = callback;
    }
}
