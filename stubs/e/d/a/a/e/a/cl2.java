/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the delegate of an InterstitialAd; e_3 is its ad manager.
 */
package e.d.a.a.e.a;

public class cl2 {
    public kj2 e_3 = new kj2();
}
