/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: RewardedAd (a(): isLoaded, never true; field a: its implementation).
 */
package e.d.a.a.a.d0;

import android.content.Context;

import e.d.a.a.e.a.ji;

public class c {
    public final ji a;

    public c(Context context, String adUnitId) {
        a = new ji(context);
    }

    public boolean a() {
        return false;
    }
}
