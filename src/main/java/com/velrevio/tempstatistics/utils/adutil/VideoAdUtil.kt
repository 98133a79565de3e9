/*
 * Loads a rewarded video ad for one Activity and passes load and reward events to an optional
 * AdSucessable listener. The constructor starts the first load. A failed load starts a new one
 * through the shared Constants.getVideoNum counter, and closing a shown ad also starts one, so
 * mRewardedAd is replaced each time. Set the listener early: events that arrive while sucessable
 * is uninitialized are dropped.
 */
package com.velrevio.tempstatistics.utils.adutil

import android.app.Activity
import android.os.RemoteException

import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.utils.fileutil.LogUtils

import e.a.a.a.t
import e.d.a.a.a.d0.b
import e.d.a.a.a.d0.c
import e.d.a.a.a.d0.d_2
import e.d.a.a.a.d0.e_2
import e.d.a.a.e.a.ji
import e.d.a.a.e.a.li
import e.d.a.a.e.a.pi
import e.d.a.a.e.a.wh2
import e.d.a.a.e.a.yk2

import java.util.Objects

class VideoAdUtil(mActivity: Activity){
    var TAG = VideoAdUtil::class.java.name
    lateinit var activity: Activity
    private lateinit var mRewardedAd: c
    lateinit var sucessable: AdSucessable
    fun setAdSucessable(adSucessable: AdSucessable){
        this.sucessable = adSucessable
    }

    interface AdSucessable{
        fun adLoaded()
        fun adRewarded()
    }
    init {
        activity = mActivity
        // getVideoAd also assigns adLoadCallback, so that field is set by the end of construction.
        mRewardedAd =getVideoAd()
    }

    lateinit var adLoadCallback: e_2
    private fun getVideoAd(): c {
        var rewardedAd = c(activity, "ca-app-pub-0000000000000000/0000000000")
        adLoadCallback = object : e_2() {
            override fun onRewardedAdLoaded() {
                // Without this check, a load that finishes before setAdSucessable is called would
                // throw on the uninitialized lateinit.
                if (this@VideoAdUtil::sucessable.isInitialized){
                    sucessable.adLoaded()
                }
            }
            override fun onRewardedAdFailedToLoad(errorCode: Int) {
                // The counter lives in Constants, so all instances share its 30 retries. Once the
                // counter reaches 30, mRewardedAd keeps the object whose load failed.
                if (Constants.getVideoNum < 30){
                    Constants.getVideoNum += 1
                    mRewardedAd = getVideoAd()
                }
            }
        }
        //提交广告请求并注册加载回调
        val adRequest = e.d.a.a.a.e_2.a().a()
        val rewardedAdImpl: ji = rewardedAd.a
        val requestParcel: yk2 = adRequest.a
        Objects.requireNonNull(rewardedAdImpl)
        try {
            // If this throws RemoteException, the exception goes to t.e3 and the object is still
            // returned, so no load callback fires for it.
            rewardedAdImpl.a.t6(wh2.a(rewardedAdImpl.b, requestParcel), pi(adLoadCallback))
        } catch (e: RemoteException) {
            t.e3("#007 Could not call remote method.", e)
        }
        return rewardedAd
    }

    fun isLoaded(): Boolean{
        return mRewardedAd.a()
    }

    //显示广告
    fun showRewardAd(){
        // If this check fails, nothing is shown and no listener method runs.
        if (mRewardedAd.a()) {
            var backCall = object : d_2() {
                override fun onUserEarnedReward(reward: b) {
                    LogUtils.d(TAG,"Reward")
                    if (this@VideoAdUtil::sucessable.isInitialized){
                        sucessable.adRewarded()
                    }
                }
                override fun onRewardedAdClosed() {
                    // Closing starts a fresh load for the next showRewardAd call. This path does
                    // not touch the retry counter.
                    mRewardedAd = getVideoAd()
                }
                override fun onRewardedAdFailedToShow(errorCode: Int) {
                    LogUtils.d(TAG,"Failed")
                }
                override fun onRewardedAdOpened() {
                    LogUtils.d(TAG,"Opened")
                }
            }
            //设置展示回调并在当前Activity上展示广告
            val rewardedAdImpl: ji = mRewardedAd.a
            Objects.requireNonNull(rewardedAdImpl)
            try {
                // The callback is registered before the show call so that reward and close events
                // reach backCall.
                rewardedAdImpl.a.H2(li(backCall))
                rewardedAdImpl.a.Y3(e.d.a.a.c.b(activity))
            } catch (e: RemoteException) {
                t.e3("#007 Could not call remote method.", e)
            }
        }
    }
}
