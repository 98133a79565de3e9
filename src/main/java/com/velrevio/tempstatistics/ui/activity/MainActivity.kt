/*
 * Hosts the main screen, where four tab fragments share one container and are switched by hiding
 * all of them and showing the chosen one in a single transaction. initFragment builds the list
 * whose indices 0 to 3 the bottom bar listeners pass to setSelectFragment. showFragment opens the
 * transaction that hiddenFragment then adds to. Tab changes and the add button show an
 * interstitial ad when adUtils exists. When one closes, the upgrade dialog appears, and its right
 * button opens the subscribe screen.
 */
package com.velrevio.tempstatistics.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.ui.BaseFragment
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.ui.activity.logs.AddLogActivity
import com.velrevio.tempstatistics.ui.activity.setting.SubscribeActivity
import com.velrevio.tempstatistics.ui.fragment.home.HomeFragment
import com.velrevio.tempstatistics.ui.fragment.logs.LogsFragment
import com.velrevio.tempstatistics.ui.fragment.meds.MedsFragment
import com.velrevio.tempstatistics.ui.fragment.setting.SettingsFragment
import com.velrevio.tempstatistics.utils.adutil.AdUtils
import com.velrevio.tempstatistics.viewmodel.MainViewModel

class MainActivity : TempStatisticsBaseActivity() {
    /**
     * fragment管理者
     */
    private lateinit var fragmentManager: FragmentManager

    /**
     * fragment替换者
     */
    private lateinit var transaction: FragmentTransaction
    /**
     * 当前选择界面
     */
    private var currentSelect: Int = 0
    /**
     * Fragment集合
     */
    private lateinit var fragmentList: ArrayList<BaseFragment>
    /**
     * 主界面ViewModel
     */
    private lateinit var mainViewModel: MainViewModel

    /**
     * @title 加载layout
     */
    override fun initLayout(): Int {
        return R.layout.activity_main
    }

    override fun initData() {
        super.initData()
        // The view model comes from ViewModelProvider, so it is scoped to this activity; the add
        // button reads its profile count.
        mainViewModel = ViewModelProvider(this).get(MainViewModel::class.java)
    }

    override fun initView() {
        super.initView()

        // The ad container goes to the overridden initAdUtils below, which also attaches the
        // interstitial callbacks.
        initAdUtils(findViewById(R.id.flayout_mainad))
        //初始化适配和奖励视频
        initVideoUtils()
        //初始化Fragment
        initFragment()
        //弹出评分
        initRateData()
        //初始化自定义弹窗
        initCustomDialog()
    }

    override fun setOnClick() {
        findViewById<LinearLayout>(R.id.llayout_home_select).setOnClickListener {
            setSelectFragment(0)
        }
        findViewById<LinearLayout>(R.id.llayout_logs_select).setOnClickListener {
            setSelectFragment(1)
        }
        findViewById<FrameLayout>(R.id.llayout_main_add).setOnClickListener {
            // A log can only be added once at least one profile exists; otherwise an error dialog
            // with its title hidden explains why and nothing is launched.
            if(mainViewModel.profileListSize>0){
                showInterstitialAd()
                // Before AddLogActivity opens, the logs fragment is marked through updateFlag
                // whenever it exists, the home fragment only when it is visible.
                if (logsFragment != null) {
                    logsFragment!!.updateFlag = true
                }
                if (homeFragment != null && homeFragment!!.isVisible) {
                    homeFragment!!.updateFlag = true
                }
                startActivityIntent(AddLogActivity::class.java)
                downIn()
            }else{
                errorDialog.titleTv.visibility = View.GONE
                var warnMsg = getString(R.string.BeforeaddingreadingspleaseaddatleastoneprofileinSettingsProfilespage)
                showErrorDialog(warnMsg)
            }
        }
        findViewById<LinearLayout>(R.id.llayout_meds_select).setOnClickListener {
            setSelectFragment(2)
        }
        findViewById<LinearLayout>(R.id.llayout_settings_select).setOnClickListener {
            setSelectFragment(3)
        }

    }

    /**
     * 显示插页广告
     */
    fun showInterstitialAd(){
        // adUtils can be null, in which case no ad is shown and the caller carries on.
        if(adUtils!=null){
            adUtils!!.showInterstitialAd()
        }
    }

    /**
     * 重写适配监听回调
     */
    override fun initAdUtils(layout: FrameLayout?) {
        super.initAdUtils(layout)
        if (adUtils != null) {
            // Only the interstitial close callback does anything, opening the upgrade prompt; the
            // no-ad and loaded callbacks are empty.
            adUtils!!.setADLoadedable(object : AdUtils.ADLoadedable {
                override fun InterstitialAdClosed() {//插屏广告关闭
                    //弹出奖励视频提示框
                    showCustomDialog(
                        getString(R.string.Timetoupgrade),
                        getString(R.string.Removeadsandunlockprofeatures),
                        getString(R.string.Later),
                        getString(R.string.Ok))
                }

                override fun noloadedAd() {
                }

                override fun loaded() {
                }
            })
        }

    }
    /**
     * 主页、日志、药物、设置Fragment
     */
    private var homeFragment: HomeFragment? =null
    /**
     * Each fragment is created (or taken back from the fragment manager) once in initFragment and
     * kept, so tab switches hide and show instances and keep their state.
     */
    private var logsFragment: LogsFragment?=null
    private var medsFragment: MedsFragment?=null
    private var settingsFragment: SettingsFragment?=null
    /**
     * 初始化Fragment
     */
    private fun initFragment(){
        fragmentManager = supportFragmentManager
        // After a recreation the fragment manager has already restored the tabs; those are used
        // again so no second set is stacked over them.
        val restored = fragmentManager.fragments
        homeFragment = restored.filterIsInstance<HomeFragment>().firstOrNull() ?: HomeFragment()
        logsFragment = restored.filterIsInstance<LogsFragment>().firstOrNull() ?: LogsFragment()
        medsFragment = restored.filterIsInstance<MedsFragment>().firstOrNull() ?: MedsFragment()
        settingsFragment = restored.filterIsInstance<SettingsFragment>().firstOrNull() ?: SettingsFragment()
        // The list order fixes the tab indices: 0 home, 1 logs, 2 medicines, 3 settings, matching
        // the click listeners and the icon switch.
        fragmentList = arrayListOf(homeFragment!!,logsFragment!!,medsFragment!!,settingsFragment!!)
        // Home is shown first, matching the starting currentSelect of 0.
        showFragment(fragmentList[0])
    }

    /**
     * @title 设置选择Fragment
     * @descrip 0 首页、1 日志、2 药物、3 设置
     */
    private fun setSelectFragment(which: Int){
        // Tapping the tab already selected does nothing, not even an ad. Going from logs (1) to
        // medicines (2) shows an ad, shows fragment 2, resets all four icons and then marks only
        // the medicines icon.
        if(currentSelect!=which) {
            showInterstitialAd()
            currentSelect = which
            showFragment(fragmentList[which])
            //==================================== 初始化图标=========================
            val  iv_home_select = findViewById<ImageView>(R.id.iv_home_select)
            val  iv_logs_select =  findViewById<ImageView>(R.id.iv_logs_select)
            val  iv_medic_select = findViewById<ImageView>(R.id.iv_medic_select)
            val  iv_set_select = findViewById<ImageView>(R.id.iv_set_select)
            // All icons are reset to the unselected drawable first, so that only the one set by
            // the when below looks selected.
            iv_home_select.setImageDrawable(getDrawable(R.drawable.tab_home2x))
            iv_logs_select.setImageDrawable(getDrawable(R.drawable.tab_logs2x))
            iv_medic_select.setImageDrawable(getDrawable(R.drawable.tab_medicines2x))
            iv_set_select.setImageDrawable(getDrawable(R.drawable.tab_settings2x))
            when (which) {
                0 -> {//首页
                    iv_home_select.setImageDrawable(getDrawable(R.drawable.tab_home_select2x))
                }
                1 -> {//日志
                    iv_logs_select.setImageDrawable(getDrawable(R.drawable.tab_logs_select2x))
                }
                2 -> {//药物
                    iv_medic_select.setImageDrawable(getDrawable(R.drawable.tab_medicines_select2x))
                }
                3 -> {//设置
                    iv_set_select.setImageDrawable(getDrawable(R.drawable.tab_settings_select2x))
                }
            }
        }
    }

    /**
     * @title 显示fragment方法
     */
    private fun showFragment(fragment: BaseFragment){
        // The new transaction is stored in the field before hiddenFragment runs, because
        // hiddenFragment adds its hide calls to that field; on the first call the lateinit field
        // would otherwise be uninitialised.
        transaction = fragmentManager.beginTransaction()
        hiddenFragment()
        // A fragment is added to the container only the first time; after that it is only shown,
        // so its view and state survive tab switches.
        if(!fragment.isAdded){
            transaction.add(R.id.flayout_fragment,fragment)
        }
        // The target is hidden by hiddenFragment and shown again in the same transaction, so after
        // commit it is the only visible tab.
        transaction.show(fragment)
        transaction.commit()
    }

    /**
     * @title 隐藏fragment方法
     */
    private fun hiddenFragment(){
        if(homeFragment!=null){
            transaction.hide(homeFragment!!)
        }
        if(logsFragment!=null){
            transaction.hide(logsFragment!!)
        }
        if(medsFragment!=null){
            transaction.hide(medsFragment!!)
        }
        if(settingsFragment!=null){
            transaction.hide(settingsFragment!!)
        }
    }
    /**
     * @title 初始化自定义弹窗
     * @descrip 初始化自定义弹窗
     */
    override fun initCustomDialog(){
        super.initCustomDialog()
        // The right button dismisses the dialog and opens SubscribeActivity with reWardName set to
        // Reward_AdTime in the bundle; the left button only dismisses it.
        customDialog.rightTv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                customDialog.disMiss()
                //===================订阅升级页面============
                var bundle = Bundle()
                bundle.putString("reWardName","Reward_AdTime")
                startActivityIntent(SubscribeActivity::class.java,bundle)
                downIn()

            }

        })
        customDialog.leftTv.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                customDialog.disMiss()

            }

        })

    }


}
