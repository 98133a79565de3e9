/*
 * Stand-in for Google Mobile Ads (play-services-ads, not served by any registry here), under the
 * name that the app's ad code (utils/adutil) calls. It never fills an ad: every load ends in its
 * failure callback (no fill), posted on the main thread; nothing is ever shown or rewarded.
 * This class: the banner view (a: loadAd; d: its delegate). A load ends
 * with no fill, so it never shows anything.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import e.d.a.a.a.c;
import e.d.a.a.a.e_2;
import e.d.a.a.a.f_2;
import e.d.a.a.e.a.al2;

public class AdView extends FrameLayout {
    public final al2 d = new al2();
    private String adUnitId;
    private f_2 adSize;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c listener) {
        d.h.setAdListener(listener);
    }

    public void a(e_2 request) {
        try {
            d.h.c4(request.a);
        } catch (android.os.RemoteException ex) {
            e.a.a.a.t.e3("#007 Could not call remote method.", ex);
        }
    }
}
