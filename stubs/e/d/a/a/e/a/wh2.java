/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: builds the request parcel sent with a load (here the request data itself).
 */
package e.d.a.a.e.a;

import android.content.Context;

public class wh2 {
    public static yk2 a(Context context, yk2 request) {
        return request;
    }
}
