/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: wraps an app-open ad's load callback.
 */
package e.d.a.a.e.a;

import e.d.a.a.a.t.a;

public class de2 {
    final a.a_2 a;

    public de2(a.a_2 callback) {
        this.a = callback;
    }
}
