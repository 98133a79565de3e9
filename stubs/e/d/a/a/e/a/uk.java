/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the SDK's main-thread handler, on which the stand-in posts load results.
 */
package e.d.a.a.e.a;

import android.os.Handler;
import android.os.Looper;

public class uk {
    public static final Handler b_3 = new Handler(Looper.getMainLooper());

    /** Error code of a load that found no ad (AdRequest.ERROR_CODE_NO_FILL). */
    public static final int NO_FILL = 3;
}
