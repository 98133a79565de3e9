/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the rewarded ad implementation; a is the remote ad (loadAd,
 * setCallback, show), b its context. A load ends with no fill; nothing is shown or rewarded.
 */
package e.d.a.a.e.a;

import android.content.Context;
import android.os.RemoteException;

import e.d.a.a.c.b;

public class ji {
    public final Remote a = new Remote();
    public final Context b;

    public ji(Context context) {
        this.b = context;
    }

    public static class Remote {
        private li callback;

        /** loadAd */
        public void t6(yk2 request, final pi loadCallback) throws RemoteException {
            uk.b_3.post(new Runnable() {
                @Override
                public void run() {
                    loadCallback.a.onRewardedAdFailedToLoad(uk.NO_FILL);
                }
            });
        }

        /** setCallback */
        public void H2(li callback) throws RemoteException {
            this.callback = callback;
        }

        /** show: there is never a loaded ad to show. */
        public void Y3(b<?> activity) throws RemoteException {
            if (callback != null) {
                final li shown = callback;
                uk.b_3.post(new Runnable() {
                    @Override
                    public void run() {
                        shown.a.onRewardedAdFailedToShow(uk.NO_FILL);
                    }
                });
            }
        }
    }
}
