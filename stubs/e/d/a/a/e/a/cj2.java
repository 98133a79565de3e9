/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the native ad loader builder (forUnifiedNativeAd, withAdListener,
 * withNativeAdOptions, build).
 */
package e.d.a.a.e.a;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzadz;

public class cj2 {
    private th2 adListener;

    /**
     * Drops the listener; the SDK keeps it for a filled load.
     */
    public void I1(f5 listener) throws RemoteException {
    }

    public void F1(th2 listener) throws RemoteException {
        adListener = listener;
    }

    public void V2(zzadz options) throws RemoteException {
    }

    public IAdLoader M2() throws RemoteException {
        return new IAdLoader(adListener);
    }
}
