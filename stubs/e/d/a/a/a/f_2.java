/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: AdSize (o: INVALID; d: the adaptive flag).
 */
package e.d.a.a.a;

public class f_2 {
    public static final f_2 o = new f_2(0, 0);

    private final int width;
    private final int height;
    public boolean d;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
