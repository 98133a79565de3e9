/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: AdRequest, built by new e_2.a().a() (Builder().build()); field a is
 * its internal data.
 */
package e.d.a.a.a;

import e.d.a.a.e.a.yk2;

public class e_2 {
    public final yk2 a = new yk2();

    private e_2() {
    }

    public static class a {
        public e_2 a() {
            return new e_2();
        }
    }
}
