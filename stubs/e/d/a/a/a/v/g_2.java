/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: UnifiedNativeAd (a: destroy; b: advertiser, c: body, d: call to
 * action, e: headline, f: icon, h: media content, i: price, j: star rating, k: store, l: video
 * controller) and its listener a (OnUnifiedNativeAdLoadedListener). None is ever loaded.
 */
package e.d.a.a.a.v;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

import e.d.a.a.a.r;

public abstract class g_2 {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract Image f();

    public abstract MediaContent h();

    public abstract String i();

    public abstract Double j();

    public abstract String k();

    public abstract r l();

    public interface a {
        void onUnifiedNativeAdLoaded(g_2 ad);
    }

    /** NativeAd.Image: a(): getDrawable. */
    public abstract static class Image {
        public abstract Drawable a();
    }
}
