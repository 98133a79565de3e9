/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: creates the ad manager of an app-open ad.
 */
package e.d.a.a.e.a;

import android.content.Context;

import com.google.android.gms.internal.ads.zzvn;

public class li2 {
    public li2(ei2 broker, Context context, zzvn adSize, String adUnitId, bb adapterCreator) {
    }

    public Object b(Context context, boolean remote) {
        return new kj2();
    }
}
