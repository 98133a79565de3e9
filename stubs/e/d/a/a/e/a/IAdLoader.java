/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the loader that cj2.M2() builds (IAdLoader); a load ends with
 * no fill, reported to the builder's AdListener.
 */
package e.d.a.a.e.a;

import e.d.a.a.a.e_2;

public class IAdLoader {
    private final th2 adListener;

    IAdLoader(th2 adListener) {
        this.adListener = adListener;
    }

    public void load(e_2 request) {
        uk.b_3.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.a.onAdFailedToLoad(uk.NO_FILL);
                }
            }
        });
    }
}
