/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the ad manager behind a banner, an interstitial and an app-open ad
 * (isLoading, isReady, setAppOpenOrientation, setAppOpenListener, loadAd).
 */
package e.d.a.a.e.a;

import android.os.RemoteException;

import e.d.a.a.a.c;
import e.d.a.a.a.m;

public class kj2 {
    private boolean loading;
    private de2 appOpenListener;
    private c adListener;

    /** The listener a banner or interstitial load reports to. */
    public void setAdListener(c adListener) {
        this.adListener = adListener;
    }

    /** isLoading */
    public boolean q() throws RemoteException {
        return loading;
    }

    /** isReady: no ad is ever loaded. */
    public boolean Z() throws RemoteException {
        return false;
    }

    /** setAppOpenOrientation */
    public void A5(com.google.android.gms.internal.ads.zzvw orientation) throws RemoteException {
    }

    /** setAppOpenListener */
    public void l3(de2 listener) throws RemoteException {
        appOpenListener = listener;
    }

    /** loadAd: ends with no fill. */
    public void c4(yk2 request) throws RemoteException {
        loading = true;
        uk.b_3.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(uk.NO_FILL);
                }
                if (appOpenListener != null) {
                    appOpenListener.a.onAppOpenAdFailedToLoad(new m(uk.NO_FILL, "No fill."));
                }
            }
        });
    }
}
