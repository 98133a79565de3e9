/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: VideoController (a: its lock, b: the video content, none here;
 * a(r.a): setVideoLifecycleCallbacks).
 */
package e.d.a.a.a;

public class r {
    public final Object a = new Object();
    public Object b;
    private a callbacks;

    public void a(a callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class a {
        public void onVideoEnd() {
        }
    }
}
