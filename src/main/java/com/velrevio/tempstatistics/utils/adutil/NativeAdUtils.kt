/*
 * Requests a native ad, binds the delivered object's assets to inflated views inside a
 * UnifiedNativeAdView, shows that view in the host FrameLayout and reports the outcome through
 * LoadListener. getAdLoader uses the compact nativead_layout with an optional height override;
 * getMediaAdLoader uses ad_unified with headline, media, price, store, rating and call-to-action
 * views. Both paths register a success callback, a failure callback and options on a builder, then
 * build a loader and send one request. Both populate methods share currentNativeAd: each one calls
 * a() on the previous object before storing the new one. loadNativeAd depends on getAdLoader
 * having stored adLoader first.
 */
package com.velrevio.tempstatistics.utils.adutil

import android.content.Context
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.google.android.gms.internal.ads.zzadz
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.LogShow

import e.a.a.a.t
import e.d.a.a.a.c
import e.d.a.a.a.d_2
import e.d.a.a.a.e_2
import e.d.a.a.a.r
import e.d.a.a.a.v.b
import e.d.a.a.a.v.g_2
import e.d.a.a.e.a.bb
import e.d.a.a.e.a.cj2
import e.d.a.a.e.a.ei2
import e.d.a.a.e.a.f5
import e.d.a.a.e.a.qi2
import e.d.a.a.e.a.th2
import e.d.a.a.e.a.ui2

/**
 * adFlayout is the container whose children are replaced by each successfully loaded ad view.
 */
class NativeAdUtils(var context: Context, private var adFlayout: FrameLayout, var height: Int = 0) {
    /**
     * Set only on the getAdLoader path; the media path places its view without storing it here.
     */
    var nativeAdView: UnifiedNativeAdView? = null
    /**
     * Written only by getAdLoader, and left null when building the loader throws RemoteException;
     * loadNativeAd reads it.
     */
    private var adLoader: d_2? = null
    /**
     * Holds the object most recently bound by either populate method, so a() can be called on it
     * when the next one arrives.
     */
    var currentNativeAd: g_2? = null//谷歌的
    /**
     * The callbacks read this field when they fire, so a listener assigned after a request is sent
     * still receives that request's result.
     */
    var listener:LoadListener?=null

    /**
     * Binds only three asset views, found by their ids in nativead_layout: the icon and two text
     * views.
     */
    private fun populateUnifiedNativeAdView(
        nativeAd: g_2,
        adView: UnifiedNativeAdView
    ) {
        // The ad shown before is released before its replacement is kept.
        currentNativeAd?.a()
        currentNativeAd = nativeAd
        //绑定-关联
        adView.iconView = adView.findViewById(R.id.iv_nativead_icon)
        adView.advertiserView = adView.findViewById(R.id.tv_nativead_first)
        adView.bodyView = adView.findViewById(R.id.tv_nativead_second)

        //文字什么的基本搞好
        if (nativeAd.c() == null) {
            // INVISIBLE keeps the body's space in the layout, while a missing icon below uses GONE
            // so that its space collapses.
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.c()
        }
        if (nativeAd.f()==null) {
           adView.iconView.visibility= View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.f().a())
            adView.iconView.visibility= View.VISIBLE
        }

        if (nativeAd.b() == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.b()
            adView.advertiserView.visibility = View.VISIBLE
        }
        // Runs after the three asset views are assigned, so the registered view already holds all
        // of them.
        adView.setNativeAd(nativeAd)//记得添加这一句 这是用来统计点击的
    }

    /**
     * 相对于我们谷歌广告的回调，我们要将广告的元素设置成自己的东西
     */
    private fun populateUnifiedNativeMediaAdView(
        nativeAd: g_2,
        adView: UnifiedNativeAdView
    ) {
        //绑定-关联
        if (currentNativeAd != null) {
            currentNativeAd?.a()
        }

        // The previous ad is released before its replacement is kept, so only one ad is held at a
        // time.
        currentNativeAd = nativeAd

        // The casts below need each of these ids to resolve, in ad_unified, to a view of the cast
        // type (TextView, Button, ImageView or RatingBar).
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById<View>(R.id.ad_app_icon)
        adView.priceView = adView.findViewById(R.id.ad_price)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        adView.storeView = adView.findViewById(R.id.ad_store)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)//广告宣传

        // The headline and mediaContent are guaranteed to be in every UnifiedNativeAd.
        //视频广告广告,主要的视频内容
        (adView.headlineView as TextView).text = nativeAd.e()
        // The headline and media content are set without null checks; each optional asset after
        // this is hidden when its getter returns null.
        adView.mediaView.setMediaContent(nativeAd.h())

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        //内容文本
        if (nativeAd.c()== null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.c()
        }
        //调用按钮
        if (nativeAd.d() == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.d()
        }
        //icon图标
        if (nativeAd.f()==null) {
           adView.iconView.visibility= View.GONE
        } else {
            (adView.iconView as ImageView).setImageDrawable(nativeAd.f().a())
            adView.iconView.visibility= View.VISIBLE
        }
        //定价
        if (nativeAd.i() == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = nativeAd.i()
        }
        //商店？
        if (nativeAd.k() == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = nativeAd.k()
        }
        //星级评定
        if (nativeAd.j() == null) {
            // The non-null value is converted with toFloat for the RatingBar; for example, a value
            // of 4.5 becomes a rating of 4.5f.
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = nativeAd.j()!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }
        //广告何许人也
        if (nativeAd.b() == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.b()
            adView.advertiserView.visibility = View.VISIBLE
        }
        adView.setNativeAd(nativeAd)//记得添加这一句 这是用来统计点击的

        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        val vc = nativeAd.l()

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAppInstallAd has a video asset.
        val hasVideoContent = synchronized(vc.a) { vc.b != null }
        // This reads vc.b while holding the monitor of vc.a, and the callback is registered only
        // when that value is non-null.
        if (hasVideoContent) {
            vc.a(object : r.a() {
                override fun onVideoEnd() {
                    super.onVideoEnd()
                }
            })
        }
    }

    //个体需求，我们要调整位置大小

    //获取加载样式
    fun getAdLoader( isMedia:Boolean=false ) {
        t.n(context, "context cannot be null")
        val adClientFactory: ei2 = ui2.j.b
        // Each registration below sits in its own try, so a RemoteException in one step is logged
        // and the following steps still run.
        val loaderBuilder = qi2(adClientFactory, context, "ca-app-pub-0000000000000000/0000000000", bb())
            .b(context, false) as cj2
        //成功事件
        try {
            // Runs for each delivered ad and inflates a fresh view every time instead of reusing
            // nativeAdView.
            loaderBuilder.I1(f5(object : g_2.a {
                override fun onUnifiedNativeAdLoaded(ad: g_2) {
                    this@NativeAdUtils.LogShow("加载成功")
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.nativead_layout,null)

                    val group = view.findViewById<ConstraintLayout>(R.id.clayout_nativead)
                    val layoutParams = group.layoutParams
                    // The height passed to the constructor is in pixels. The default of 0 keeps
                    // the container's own height from the layout.
                    if (height > 0) {
                        layoutParams.height = height
                    }
                    // Assigning the params back makes the group lay out again with the changed
                    // height.
                    group.layoutParams =layoutParams
                    // The cast needs nativead_layout's root to be a UnifiedNativeAdView, and the
                    // !! on the next line needs the result to be non-null.
                    nativeAdView = view as UnifiedNativeAdView?
                    populateUnifiedNativeAdView(ad, nativeAdView!!)

                    // The old children are cleared first, so after a second successful load the
                    // container shows only the newer ad.
                    adFlayout.removeAllViews()
                    adFlayout.addView(nativeAdView)
                    //回调接口
                    listener?.sucessAble(true)
                }
            }))
        } catch (ex: RemoteException) {
            t.a3("Failed to add google native ad listener", ex)
        }
        //失败
        try {
            // The error code is ignored, and the listener receives only false.
            loaderBuilder.F1(th2(object : c() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    LogShow("shibai")
                    listener?.sucessAble(false)
                }
            }))
        } catch (ex: RemoteException) {
            t.a3("Failed to set AdListener.", ex)
        }
        //广告选项、媒体
        try {
            loaderBuilder.V2(zzadz(b.a().a()))
        } catch (ex: RemoteException) {
            t.a3("Failed to specify native ad options", ex)
        }
        // On RemoteException the error is logged and adLoader becomes null instead of keeping an
        // earlier loader.
        adLoader = try {
            d_2(context, loaderBuilder.M2())
        } catch (ex: RemoteException) {
            t.V2("Failed to build AdLoader.", ex)
            null
        }

        // Each call to getAdLoader builds a new loader and sends one request; calling loadNativeAd
        // later sends another request through the same stored loader.
        loadNativeAd()//最后广告要被加载才能显示
    }

    //加载带媒体内容的广告，直接发起请求
    fun getMediaAdLoader() {
        t.n(context, "context cannot be null")
        val adClientFactory: ei2 = ui2.j.b
        val loaderBuilder = qi2(adClientFactory, context, "ca-app-pub-0000000000000000/0000000000", bb())
            .b(context, false) as cj2
        //成功事件
        try {
            // Unlike getAdLoader, this path applies no height override and does not store the view
            // in nativeAdView.
            loaderBuilder.I1(f5(object : g_2.a {
                override fun onUnifiedNativeAdLoaded(ad: g_2) {
                    val adView = LayoutInflater.from(context)
                        .inflate(R.layout.ad_unified, null) as UnifiedNativeAdView
                    populateUnifiedNativeMediaAdView(ad, adView)
                    adFlayout.removeAllViews()
                    adFlayout.addView(adView)
                    //回调接口，回调中的异常直接忽略
                    try {
                        listener?.sucessAble(true)
                    } catch (ex: Exception) {
                    }
                }
            }))
        } catch (ex: RemoteException) {
            t.a3("Failed to add google native ad listener", ex)
        }
        //失败
        try {
            // The failure handling is the same as on the other path: the code is ignored and the
            // listener receives false.
            loaderBuilder.F1(th2(object : c() {
                override fun onAdFailedToLoad(errorCode: Int) {
                    LogShow("shibai")
                    listener?.sucessAble(false)
                }
            }))
        } catch (ex: RemoteException) {
            t.a3("Failed to set AdListener.", ex)
        }
        //广告选项、媒体
        try {
            loaderBuilder.V2(zzadz(b.a().a()))
        } catch (ex: RemoteException) {
            t.a3("Failed to specify native ad options", ex)
        }
        // The loader is kept only in this local, so a further media request needs another call to
        // getMediaAdLoader.
        val mediaAdLoader: d_2? = try {
            d_2(context, loaderBuilder.M2())
        } catch (ex: RemoteException) {
            t.V2("Failed to build AdLoader.", ex)
            null
        }
        mediaAdLoader!!.a(e_2.a().a())
    }

    /**
     * Precondition: getAdLoader must have stored a loader. Each call builds its request from
     * e_2.a().a() and sends it through adLoader.
     */
    fun loadNativeAd() {
        adLoader!!.a(e_2.a().a())
    }
    /**
     * sucessAble receives true after the ad view has been added to the container, and false when
     * loading fails.
     */
    interface LoadListener{
        fun sucessAble(success:Boolean)
    }
}
