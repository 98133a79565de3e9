/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: InterstitialAd (c: setAdUnitId, a: loadAd, b: setAdListener, e: show;
 * field a: its delegate). A load ends with no fill, so show() finds nothing to show.
 */
package e.d.a.a.a;

import android.content.Context;

import e.d.a.a.e.a.cl2;

public class l {
    public final cl2 a = new cl2();
    private String adUnitId;

    public l(Context context) {
    }

    public void c(String adUnitId) {
        // A second call just replaces the id here; the SDK throws IllegalStateException.
        this.adUnitId = adUnitId;
    }

    public void a(e_2 request) {
        try {
            a.e_3.c4(request.a);
        } catch (android.os.RemoteException ex) {
            e.a.a.a.t.e3("#007 Could not call remote method.", ex);
        }
    }

    public void b(c listener) {
        a.e_3.setAdListener(listener);
    }

    /** show: nothing is ever loaded. */
    public void e() {
        e.a.a.a.t.a3("The interstitial has not loaded.", null);
    }
}
