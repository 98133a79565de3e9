/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the SDK's client logger (e3, a3, V2) and its checkNotNull (n).
 */
package e.a.a.a;

import android.util.Log;

public class t {
    private static final String TAG = "Ads";

    public static void e3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void a3(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    public static void V2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    public static <T> T n(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
