package com.velrevio.tempstatistics.ui.fragment.home

import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.HomeProfileAdapter
import com.velrevio.tempstatistics.base.toEndTime
import com.velrevio.tempstatistics.base.toMonthEnd
import com.velrevio.tempstatistics.base.toMonthStart
import com.velrevio.tempstatistics.base.toStartTime
import com.velrevio.tempstatistics.base.ui.BaseFragment
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.tscustomview.HomeLineChartView
import com.velrevio.tempstatistics.viewmodel.MainViewModel

/**
 * Home tab: the current profile's readings as a line chart by day, week, month or all, and the
 * list to switch the current profile.
 */
class HomeFragment : BaseFragment() {

    /*跳转添加页面时置true，返回页面时刷新数据*/
    var updateFlag: Boolean = false

    private lateinit var mainViewModel: MainViewModel

    private lateinit var profileAdapter: HomeProfileAdapter

    private val profileList = ArrayList<ZTB_PROFILE>()

    /*0 日、1 周、2 月、3 全部*/
    private var chartType = 0

    override fun initLayout(): Int {
        return R.layout.fragment_home
    }

    override fun initData() {
        mainViewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
    }

    override fun initView() {
        profileAdapter = HomeProfileAdapter(requireContext(), profileList)
        requireView().findViewById<ListView>(R.id.lv_home_profile).adapter = profileAdapter
        loadData()
    }

    override fun setOnClick() {
        val profileLv = requireView().findViewById<ListView>(R.id.lv_home_profile)
        requireView().findViewById<LinearLayout>(R.id.llayout_home_profile).setOnClickListener {
            profileLv.visibility = if (profileLv.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        profileLv.setOnItemClickListener { _, _, position, _ ->
            mainViewModel.selectProfile(profileList, profileList[position])
            profileLv.visibility = View.GONE
            loadData()
        }
        val typeIds = arrayOf(R.id.tv_home_day, R.id.tv_home_week, R.id.tv_home_month, R.id.tv_home_all)
        for (i in typeIds.indices) {
            requireView().findViewById<TextView>(typeIds[i]).setOnClickListener {
                chartType = i
                loadData()
            }
        }
    }

    /*页面重新显示时刷新数据*/
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadData()
        }
    }

    override fun onResume() {
        super.onResume()
        if (updateFlag) {
            updateFlag = false
            loadData()
        }
    }

    /**
     * Reloads the profiles and draws the current profile's readings: type 0 today by hour, 1 the
     * last 7 days, 2 this month, 3 every reading.
     */
    private fun loadData() {
        profileList.clear()
        profileList.addAll(mainViewModel.queryProfileList())
        profileAdapter.notifyDataSetChanged()
        val profile = mainViewModel.getCurrentProfile(profileList)
        requireView().findViewById<TextView>(R.id.tv_home_profilename).text =
            profile.zprofilename ?: getString(R.string.Noprofileyet)

        val typeIds = arrayOf(R.id.tv_home_day, R.id.tv_home_week, R.id.tv_home_month, R.id.tv_home_all)
        for (i in typeIds.indices) {
            requireView().findViewById<TextView>(typeIds[i]).isSelected = i == chartType
        }

        val now = System.currentTimeMillis()
        val startTime = when (chartType) {
            1 -> toStartTime(now - 6 * Constants.DAYTIME)
            2 -> toMonthStart(now)
            else -> toStartTime(now)
        }
        val endTime = if (chartType == 2) toMonthEnd(now) else toEndTime(now)
        val logs = mainViewModel.queryLogs(profile, startTime, endTime, chartType == 3)
        requireView().findViewById<HomeLineChartView>(R.id.hlcv_home_chart).setData(
            logs, profile.currentMaxTemp, profile.currentMinTemp, chartType, startTime, endTime
        )
    }
}
