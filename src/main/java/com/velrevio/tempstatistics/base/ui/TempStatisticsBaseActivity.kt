/*
 * A shared base for the app's screens that decides whether banner ads run, shows a rewarded-video
 * dialog and grants its rewards, and shows a rating prompt. Reward state lives in spUtils
 * preferences under "Reward_ProfileChances", "Reward_StartAdTime" and "Reward_AdTime", and the
 * global Constants.Have_AdFlag is set from that state. initVideoUtils must run before
 * showSubscribeVideoDialog, because it creates videoAdUtils and fills the lateinit dialog views.
 * showSubscribeVideoDialog sets rewardType, which adRewarded later reads to pick the reward.
 */
package com.velrevio.tempstatistics.base.ui

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.ui.activity.setting.SubscribeActivity
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.adutil.AdUtils
import com.velrevio.tempstatistics.utils.adutil.VideoAdUtil
import com.velrevio.tempstatistics.utils.fileutil.SmsUtils
import com.velrevio.tempstatistics.utils.payUtil.PayUtil
import com.weigan.loopview.LoopView

/**
 * Implementing AdSucessable lets the VideoAdUtil created in initVideoUtils call adLoaded and
 * adRewarded on this activity.
 */
abstract class TempStatisticsBaseActivity : BaseActivity(), VideoAdUtil.AdSucessable {

    lateinit var videoDialogView: View //奖励套餐
    lateinit var videoDialog: AlertDialog//奖励套餐(自定义套餐)
    lateinit var videoDialogTv: TextView
    lateinit var watchVideoTv: TextView//奖励套餐
    lateinit var closeAdIv: ImageView//奖励套餐
    lateinit var watchLLayout: LinearLayout//奖励套餐
    lateinit var adTipsTv: TextView//奖励套餐
    lateinit var purchaseAdLLayout: LinearLayout//(自定义套餐)
    lateinit var purchaseTv: TextView//(自定义套餐)
    var skuList = ArrayList<String>()//(自定义套餐)
    var clickPurchaseFlag = false  // false 观看套餐flag ； true 订阅跳转订阅页面flag
    /**
     * Set by showSubscribeVideoDialog; a reward name other than its two known keys leaves the
     * previous value in place.
     */
    var rewardType = 0 //0：奖励添加配置机会 1：奖励去广告
    var adUtils: AdUtils? = null
    lateinit var payUtil: PayUtil
    lateinit var videoAdUtils: VideoAdUtil

    //奖励去广告是否过期,是否强制广告
    private val removeAdFlag: Boolean
        get() {
            // Both times default to 0, so with no stored window any current time is past endTime,
            // which resets both keys to 0 and sets Have_AdFlag to true.
            val startTime = spUtils.getValue("Reward_StartAdTime", 0L) as Long//开始广告时间
            val endTime = spUtils.getValue("Reward_AdTime", 0L) as Long//结束广告时间
            val nowTime = System.currentTimeMillis()
            // The range includes both ends, and only inside the stored window does the getter
            // return false, which stops initAdUtils from creating AdUtils.
            if (nowTime in startTime..endTime) {
                Constants.Have_AdFlag = false
                return false
            } else if (nowTime > endTime) {
                spUtils.putValue("Reward_StartAdTime", 0L)
                spUtils.putValue("Reward_AdTime", 0L)
                Constants.Have_AdFlag = true
            }
            // Either purchase flag clears Have_AdFlag, but the getter still returns true here, so
            // initAdUtils still builds AdUtils.
            if (SystemUtil.getADFlag("com.velrevio.tempstatistics.pro", this) || SystemUtil.getADFlag("subscription.com.links.temp.6month", this)) {
                Constants.Have_AdFlag = false
            }
            return true
        }

    override fun initRateDialog() {
        super.initRateDialog()
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_rate, null)
        val dialog: AlertDialog =
            AlertDialog.Builder(this, R.style.dialogNoBg).setCancelable(false).setView(view).create()
        SystemUtil.showDialog(this, dialog, intArrayOf(Gravity.CENTER), 0.8f, 0.8f, 0F, 0F)
        val rateTv = view.findViewById<TextView>(R.id.tv_rate_rate)
        val nextTv = view.findViewById<TextView>(R.id.tv_rate_next)
        val noTv = view.findViewById<TextView>(R.id.tv_rate_no)
        rateTv.setOnClickListener {
            SmsUtils.launchAppDetail(this, packageName)//跳转应用详情页评价
            dialog.dismiss()
            // Rating or declining stores isRate as true, while the "next" button only dismisses
            // and leaves isRate unchanged.
            spUtils.putValue("isRate", true)
        }
        nextTv.setOnClickListener {
            dialog.dismiss()
        }
        noTv.setOnClickListener {
            dialog.dismiss()
            spUtils.putValue("isRate", true)
        }
    }

    override fun initStatusBar(): LinearLayout {//状态栏布局
        return findViewById(R.id.llayout_status)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the left-in and right-out animation replaces the default
        // close transition.
        overridePendingTransition(R.anim.leftin, R.anim.rightout)
    }

    override fun onResume() {
        super.onResume()
        // adUtils stays null when removeAdFlag was false, so the safe call skips any ad view.
        adUtils?.addAdView(null)
    }

    /**
     * With a container, AdUtils gets adFl as well; without one, only the two activity arguments
     * are passed.
     */
    open fun initAdUtils(adFl: FrameLayout? = null) {
        if(removeAdFlag){
            if (adFl != null) {
                adUtils = AdUtils(this, this, adFl)
            } else adUtils = AdUtils(this, this)
        }
    }

    fun initVideoUtils() {
        videoAdUtils = VideoAdUtil(this)
        videoAdUtils.setAdSucessable(this)
        initVideoDialog()
    }

    private fun initVideoDialog() {
        videoDialogView = layoutInflater.inflate(R.layout.dialog_videoadlayout_new, null)
        // Because the dialog is not cancelable, only the close icon or the watch row dismisses it.
        videoDialog =
            AlertDialog.Builder(this, R.style.dialogNoBg).setView(videoDialogView).setCancelable(false).create()
        watchVideoTv = videoDialogView.findViewById(R.id.watchvideo_tv)
        closeAdIv = videoDialogView.findViewById(R.id.closedialog_iv)
        watchLLayout = videoDialogView.findViewById(R.id.watchvideo_llayout)
        adTipsTv = videoDialogView.findViewById(R.id.adtips_tv)
        closeAdIv.setOnClickListener {
            videoDialog.dismiss()
        }
        watchLLayout.setOnClickListener {
            // The dialog closes before the rewarded ad is shown, so the ad is not drawn under it.
            videoDialog.dismiss()
            videoAdUtils.showRewardAd()
        }
    }

    open fun dialogPurchase() {
        clickPurchaseFlag = true
    }

    /**
     * By default the user goes to SubscribeActivity with reWardName in the bundle, and only
     * clickFlag false shows the video dialog.
     */
    fun showVideoDialog(reWardName: String, clickFlag: Boolean = true) { //clickFlag: true 直接跳转订阅页面，false 显示广告弹窗
        if (clickFlag) {
            val bundle = Bundle()
            bundle.putString("reWardName", reWardName)
            startActivityIntent(SubscribeActivity().javaClass, bundle)
            downIn()
        } else {
            showSubscribeVideoDialog(reWardName)
        }
    }

    // 广告弹窗
    fun showSubscribeVideoDialog(reWardName: String) {
        watchVideoTv.text = getString(R.string.WatchVideo)
        when (reWardName) {
            "Reward_ProfileChances" -> { //添加配置套餐文字
                rewardType = 0
                adTipsTv.text = getString(R.string.GETFREEPROFILES)
            }
            "Reward_AdTime" -> {//去除广告套餐文字
                rewardType = 1
                adTipsTv.text = getString(R.string.Remove48HourAdsforfree)
            }
        }
        videoDialog.show()
        // The watch row is dimmed to half opacity when no ad is loaded, but its click listener
        // stays attached.
        if (videoAdUtils.isLoaded()) {
            watchLLayout.alpha = 1f
        } else {
            watchLLayout.alpha = 0.5f
        }
    }

    override fun adLoaded() {
    }

    override fun adRewarded() {
        // Sets the shared error dialog's title before either branch fills its message through
        // showErrorDialog.
        errorDialog.titleTv.text = getString(R.string.Congratulations)
        when (rewardType) {

            //观看广告获得一次添加配置的机会
            0 -> {
                var profileNum = spUtils.getValue("Reward_ProfileChances", 0) as Int//添加配置的机会次数
                // Adds one stored chance, so 2 becomes 3, and getProfileNum reads the same key.
                spUtils.putValue("Reward_ProfileChances", profileNum + 1)
                val str = getString(R.string.Youhavegotachancetoaddprofile)
                showErrorDialog(str)
            }
            1 -> {//奖励去广告
                val profileNum = spUtils.getValue("Reward_AdTime", 0L) as Long
                val adTime: Long//广告时间
                // 172800000 ms is 48 hours; a stored end of T becomes T plus 48 hours and keeps
                // the old start, while no stored end starts a new window at now.
                if (profileNum != 0L) {
                    adTime = profileNum + 172800000
                } else {
                    val nowTime = System.currentTimeMillis()
                    adTime = nowTime + 172800000
                    spUtils.putValue("Reward_StartAdTime", nowTime)
                }
                Constants.Have_AdFlag = false
                // Both global ad flags are cleared at once, so ads stop in the current session
                // before the preference is reread.
                Constants.showInterstitialAd = false
                spUtils.putValue("Reward_AdTime", adTime)
                val str = getString(R.string.get48)
                showErrorDialog(str)
            }
        }
    }

    fun setSpanText(spStr: String, tv: TextView, replace: String) {
        val spanText = SpannableString(spStr)
        // The span covers the first match of replace in spStr.
        val startIndex = spStr.indexOf(replace)
        val lfsColor = ForegroundColorSpan(Color.parseColor("#0099FF"))
        spanText.setSpan(lfsColor, startIndex, startIndex + replace.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanText.setSpan(lfsColor, startIndex, startIndex + replace.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv.text = spanText
    }

    fun setLoopView(lv: LoopView, listData: ArrayList<String>, size: Float, flag: Boolean = false) {
        lv.setItems(listData)
        lv.setTextSize(size)
        // flag true keeps the wheel looping; the default false calls setNotLoop.
        if (!flag) lv.setNotLoop()
    }

    fun getProfileNum(): Int {//添加配置的机会次数
        return spUtils.getValue("Reward_ProfileChances", 0) as Int
    }

}
