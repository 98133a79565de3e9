/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the app-open ad implementation; a.g5 shows it. The stand-in never
 * creates one, since no app-open ad ever loads.
 */
package e.d.a.a.e.a;

import android.os.RemoteException;

import e.d.a.a.c.b;

public abstract class oe2 extends e.d.a.a.a.t.a {
    public Remote a;

    /** The remote app-open ad (show). */
    public interface Remote {
        void g5(b<?> activity, fe2 callback) throws RemoteException;
    }
}
