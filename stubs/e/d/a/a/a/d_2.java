/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: AdLoader (a: loadAd). A load ends with no fill.
 */
package e.d.a.a.a;

import android.content.Context;

import e.d.a.a.e.a.IAdLoader;

public class d_2 {
    private final IAdLoader loader;

    public d_2(Context context, IAdLoader loader) {
        this.loader = loader;
    }

    public void a(e_2 request) {
        loader.load(request);
    }
}
