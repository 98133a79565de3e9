/*
 * Shows a seven-day strip in a GridView over a swipeable list of the logs for the selected day,
 * with title-bar buttons to add a log or export. Every change of the selected date ends in
 * LogsViewModel.queryZTbLogsList(time). The three LiveData observers then refill allDataList (grid
 * markers), currentDataList (list rows) and ztbProfile (title and temperature range). currentTime,
 * currentWeek and calendarList are shared by the month arrows, fling handling and cell callbacks;
 * lists given to adapters are refilled in place, never reassigned, before notifying. initData must
 * run before initView, because initRecyclerView reads positionList, positionImgList and
 * logsViewModel.
 */
package com.velrevio.tempstatistics.ui.fragment.logs

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.LogsAdapter
import com.velrevio.tempstatistics.adapter.LogsGvAdapter
import com.velrevio.tempstatistics.base.toEndTime
import com.velrevio.tempstatistics.base.toMonthMaxDay
import com.velrevio.tempstatistics.base.toStartTime
import com.velrevio.tempstatistics.base.ui.BaseFragment
import com.velrevio.tempstatistics.constant.Constants
import com.velrevio.tempstatistics.data.LogsGvData
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.ui.activity.MainActivity
import com.velrevio.tempstatistics.ui.activity.export.ExportOptionActivity
import com.velrevio.tempstatistics.ui.activity.logs.AddLogActivity
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils
import com.velrevio.tempstatistics.utils.fileutil.DensityUtil
import com.velrevio.tempstatistics.viewmodel.LogsViewModel
import com.yanzhenjie.recyclerview.SwipeRecyclerView

import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import java.util.Calendar

class LogsFragment  : BaseFragment() {

    /**
     * Created in initRecyclerView; the currentDataList and profileData observers call it, so
     * neither may deliver before initView has run.
     */
    private lateinit var logsAdapter: LogsAdapter
    /**
     * Built in initGestureDetector and fed every touch event of the first GridView.
     */
    private lateinit var gestureDetector: GestureDetector
    /**
     * Set as the adapter of both GridViews, so both always render the same calendarList.
     */
    private lateinit var logsGvAdapter: LogsGvAdapter
    /*当前选择显示的周，0当前周 1下一周 -1上一周 ，按月切换会置0*/
    private var currentWeek: Int = 0

    /*跳转添加或编辑页面时置true，返回页面时刷新数据*/
    var updateFlag: Boolean = false

    /**
     * Created in initData, scoped to this fragment.
     */
    private lateinit var logsViewModel: LogsViewModel

    /**
     * Seven LogsGvData cells, position 0 holding the day whose Calendar.DAY_OF_WEEK is 1; rebuilt
     * in place by changeCalendarDate and initCalendarData.
     */
    private var calendarList: ArrayList<LogsGvData> = ArrayList()

    /*日历对象*/
    private var calendar: Calendar = Calendar.getInstance()

    /*所有日志数据*/
    private var allDataList = ArrayList<ZTB_LOGS>()

    /**
     * Rows of the list for the selected day; adapter positions from delete and click events index
     * straight into it.
     */
    private var currentDataList = ArrayList<ZTB_LOGS>()

    /*测量部位名称*/
    private lateinit var positionList: ArrayList<String>

    /*测量部位图片*/
    private lateinit var positionImgList: ArrayList<Drawable>

    /*温度单位*/
    private var tempUnit = "℃"

    /*当前选择时间*/
    private var currentTime = System.currentTimeMillis()

    /*当前档案*/
    private var ztbProfile = ZTB_PROFILE()


    /*按月切换当前选择时间，日期超出目标月天数时取该月最后一天*/
    private fun changeCalendarDate(months: Int) {
        calendar.timeInMillis = currentTime
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        // The maximum day is looked up for the target month before assigning it, because setting a
        // day past the month end on a lenient Calendar rolls into the next month. Example: from 31
        // January with months=1, maxDay of February is 28 or 29, so the date becomes the last day of
        // February.
        val maxDay = toMonthMaxDay(calendar.timeInMillis, month + months)
        if (day <= maxDay) {
            // Month values outside 0..11 rely on the Calendar being lenient: month 11 plus 1 gives
            // January of the next year, month 0 minus 1 gives December of the previous year.
            calendar[Calendar.MONTH] = month + months
            calendar[Calendar.DAY_OF_MONTH] = day
        } else {
            calendar[Calendar.MONTH] = month + months
            calendar[Calendar.DAY_OF_MONTH] = maxDay
        }
        // The week strip is rebuilt around the new date with currentWeek forced to 0, as in
        // initCalendarData with no offset. Example: if the new date falls on DAY_OF_WEEK 4, cell
        // index 4 gets currentTime and index 1 gets currentTime minus 3 days of Constants.DAYTIME.
        currentTime = calendar.timeInMillis
        currentWeek = 0
        calendar.timeInMillis = currentTime
        val week = calendar[Calendar.DAY_OF_WEEK]
        calendarList.clear()
        for (index in 1..7) {
            calendarList.add(LogsGvData(currentTime - (week - index) * Constants.DAYTIME, false))
        }
        // Finds the cell whose day range, from toStartTime to toEndTime, contains currentTime; the
        // first match wins.
        var currentIndex = -1
        for ((index, data) in calendarList.withIndex()) {
            if (toStartTime(data.date) <= currentTime && toEndTime(data.date) >= currentTime) {
                currentIndex = index
                break
            }
        }
        // When no cell matches, the adapter keeps its previous selection.
        if (currentIndex != -1) {
            logsGvAdapter.setSelect(currentIndex)
        }
        logsGvAdapter.notifyDataSetChanged()
        // Logs are queried for the new date itself, not for any date the adapter reports.
        logsViewModel.queryZTbLogsList(currentTime)
    }

    /*设置GridView数据，根据当前周标志位显示*/
    fun initCalendarData() {
        // Example: currentWeek of -1 moves all seven dates 7 days earlier than the week containing
        // currentTime.
        val weekOffset = currentWeek * 7 * Constants.DAYTIME
        calendar.timeInMillis = currentTime
        val week = calendar[Calendar.DAY_OF_WEEK]
        calendarList.clear()
        /*以currentTime所在周为基准生成7天日期，再根据currentWeek偏移7天*/
        for (index in 1..7) {
            // weekOffset shifts the whole week by currentWeek*7 days; currentWeek is set to 1 or -1 by a
            // fling and reset to 0 by a month change. The base stays currentTime, so it is
            // currentTime (updated when a cell reports its date) that lets repeated flings move
            // further.
            calendarList.add(LogsGvData(weekOffset + currentTime - (week - index) * Constants.DAYTIME, false))
        }
    }

    /*添加左右滑动监听，切换周*/
    private fun initGestureDetector() {
        gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // A leftward fling of more than 80 px shows the next week, a rightward one the
                // previous week; shorter or vertical flings keep the week. e1 is asserted
                // non-null here.
                if (e1!!.x - e2.x > 80) {
                    // The second GridView is made visible and animated out while the first
                    // animates in; both share logsGvAdapter, so both show the rebuilt week.
                    requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar1).visibility = View.VISIBLE
                    requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar).startAnimation(
                        AnimationUtils.loadAnimation(requireContext(),
                            R.anim.rightin
                        ))
                    requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar1).startAnimation(
                        AnimationUtils.loadAnimation(requireContext(),
                            R.anim.leftout
                        ))
                    // Assigned rather than incremented, so each fling offsets one week from
                    // currentTime.
                    currentWeek = 1
                    initCalendarData()
                    logsGvAdapter.notifyDataSetChanged()
                    // The query waits 200 ms and uses the adapter's selected date, not
                    // currentTime.
                    mHandler.postDelayed({
                        logsViewModel.queryZTbLogsList(logsGvAdapter.getSelectDate())
                    }, 200)
                } else if (e2.x - e1.x > 80) {
                    requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar1).visibility = View.VISIBLE
                    requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar).startAnimation(
                        AnimationUtils.loadAnimation(requireContext(),
                            R.anim.leftin
                        ))
                    requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar1).startAnimation(
                        AnimationUtils.loadAnimation(requireContext(),
                            R.anim.rightout
                        ))
                    currentWeek = -1
                    initCalendarData()
                    logsGvAdapter.notifyDataSetChanged()
                    mHandler.postDelayed({
                        logsViewModel.queryZTbLogsList(logsGvAdapter.getSelectDate())
                    }, 200)
                }
                // SimpleOnGestureListener returns false here, so the fling is never reported as
                // consumed.
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    /**
     * initCalendarData runs first because the adapter is built on the same calendarList.
     */
    private fun initGridView() {
        initCalendarData()
        initGestureDetector()
        logsGvAdapter = LogsGvAdapter(requireContext(), calendarList, allDataList)
        logsGvAdapter.setListener(object : LogsGvAdapter.LogsGvAdapterListener{
            // A cell's date becomes currentTime, and the header shows its month and year; later
            // month moves and week builds start from this value.
            override fun getDate(date: Long) {
                currentTime = date
                requireView().findViewById<TextView>(R.id.tv_logsfragment_time).text = DateFormatUtils.getLocaleMonthAndYearFormat(requireContext()).format(
                    currentTime)
            }
        })
        requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar).adapter = logsGvAdapter
        // 设置滑动手势监听
        requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
        }
        // A tap only selects the cell and queries that date; currentTime changes only through the
        // getDate callback.
        requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar).onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                logsGvAdapter.setSelect(position)
                logsViewModel.queryZTbLogsList(calendarList[position].date)
            }
        requireView().findViewById<GridView>(R.id.gv_logsfragment_calendar1).adapter = logsGvAdapter
        // Same lookup as in changeCalendarDate: the cell containing currentTime is preselected on
        // first display.
        var currentIndex = -1
        for ((index, data) in calendarList.withIndex()) {
            if (toStartTime(data.date) <= currentTime && toEndTime(data.date) >= currentTime) {
                currentIndex = index
                break
            }
        }
        if (currentIndex != -1) {
            logsGvAdapter.setSelect(currentIndex)
        }
    }

    private fun initRecyclerView() {
        //创建菜单：
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_logsfragment).setSwipeMenuCreator(object : SwipeMenuCreator {
            // Called per row; only a right-side menu with one delete image is added.
            override fun onCreateMenu(swipeLeftMenu: SwipeMenu, swipeRightMenu: SwipeMenu, position: Int) {
                val width = DensityUtil.dip2px(requireContext(), 40f)
                val height = DensityUtil.dip2px(requireContext(), 30f)
                val deleteItem = SwipeMenuItem(requireContext()).apply {
                    // The menu item shows the delete image; width and height are 40 and
                    // 30 dp converted to pixels.
                    setImage(ContextCompat.getDrawable(requireContext(),
                        R.drawable.cell_delete_22x
                    ))
                    setWidth(width)
                    setHeight(height)
                }
                swipeRightMenu.addMenuItem(deleteItem) // 在Item右侧添加一个菜单。
            }
        })

        requireView().findViewById<SwipeRecyclerView>(R.id.srv_logsfragment).setOnItemMenuClickListener(object : OnItemMenuClickListener {
            override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
                // The row at adapterPosition is deleted by its z_PK, and the day is queried again
                // 100 ms later so currentDataList reloads.
                menuBridge.closeMenu()
                logsViewModel.deleteZTB_LOGS(currentDataList[adapterPosition].z_PK)
                mHandler.postDelayed({
                    logsViewModel.queryZTbLogsList(currentTime)
                }, 100)
            }
        })
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_logsfragment).setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // updateFlag makes onResume query again when AddLogActivity returns; the row's key
                // travels under "Z_PK".
                updateFlag = true
                val bundle = Bundle()
                bundle.putInt("Z_PK", currentDataList[position].z_PK)
                startActivityIntent(AddLogActivity::class.java,bundle)
            }
        })
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_logsfragment).layoutManager = LinearLayoutManager(requireContext())
        // tempUnit is still the default ℃ here; the currentDataList observer later passes the unit
        // from settings through setTempUnit.
        logsAdapter = LogsAdapter(requireContext(), currentDataList, positionList, positionImgList,tempUnit)
        requireView().findViewById<SwipeRecyclerView>(R.id.srv_logsfragment).adapter = logsAdapter
        // First load of the list, for the initial currentTime.
        logsViewModel.queryZTbLogsList(currentTime)
    }

    /*标题配置*/
    private fun initTitle() {
        requireView().findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.DefaultProfile)
        requireView().findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(requireContext().getDrawable(R.drawable.nav_btn_export2x))
        requireView().findViewById<ImageView>(R.id.titleright_iv).setImageDrawable(requireContext().getDrawable(R.drawable.nav_btn_add2x))
        requireView().findViewById<LinearLayout>(R.id.titleright_llayout).setOnClickListener {
            // A z_PK of 0 is treated as no profile; adding is blocked and MainActivity's error
            // dialog is shown with its title hidden.
            if(ztbProfile.z_PK != 0){
                updateFlag = true
                startActivityIntent(AddLogActivity::class.java)
                downIn()
            }else{
                val mainActivity = requireActivity() as MainActivity
                mainActivity.errorDialog.titleTv.visibility = View.GONE
                val errorMsg = getString(R.string.BeforeaddingreadingspleaseaddatleastoneprofileinSettingsProfilespage)
                mainActivity.showErrorDialog(errorMsg)
            }
        }
        requireView().findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener {
            (requireActivity() as MainActivity).showInterstitialAd()
            startActivityIntent(ExportOptionActivity::class.java)
        }
    }

    /*观察数据变化，并初始化测量部位名称和图片*/
    override fun initData() {
        logsViewModel = ViewModelProvider(this).get(LogsViewModel::class.java)
        logsViewModel.dataList.observe(this, object : Observer<ArrayList<ZTB_LOGS>> {
            override fun onChanged(logs: ArrayList<ZTB_LOGS>) {
                // Refilled in place, then the grid adapter is notified so the cells can mark days
                // that have logs.
                allDataList.clear()
                allDataList.addAll(logs)
                logsGvAdapter.notifyDataSetChanged()
            }
        })
        logsViewModel.profileData.observe(this, object : Observer<ZTB_PROFILE> {
            override fun onChanged(profile: ZTB_PROFILE) {
                ztbProfile = profile
                // With a profile, the title shows its name and the list adapter gets the current
                // minimum and maximum temperature; otherwise the title reads Noprofile and the
                // no-data text is shown.
                if(ztbProfile.z_PK !=0){
                    requireView().findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = profile.zprofilename
                    logsAdapter.initProfileTemp(profile.currentMinTemp, profile.currentMaxTemp)
                }else{
                    requireView().findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.Noprofile)
                    requireView().findViewById<TextView>(R.id.tv_logsfragment_nodata).visibility = View.VISIBLE
                }
            }
        })
        logsViewModel.currentDataList.observe(this, object : Observer<ArrayList<ZTB_LOGS>> {
            override fun onChanged(logs: ArrayList<ZTB_LOGS>) {
                currentDataList.clear()
                currentDataList.addAll(logs)
                // Only a zunitc of exactly 0 gives ℃; null or any other value gives ℉.
                val zunitc = logsViewModel.getZTB_SETTING().zunitc
                tempUnit = if (zunitc == null || zunitc != 0) {
                    "℉"
                } else {
                    "℃"
                }
                // The empty-state text tracks whether the selected day has any logs.
                if(currentDataList.size >0){
                    requireView().findViewById<TextView>(R.id.tv_logsfragment_nodata).visibility = View.GONE
                }else{
                    requireView().findViewById<TextView>(R.id.tv_logsfragment_nodata).visibility = View.VISIBLE
                }
                logsAdapter.setTempUnit(tempUnit)
                logsAdapter.notifyDataSetChanged()
            }
        })
        // Names and images are listed in the same order: Ear, Forehead, Neck, Oral, Rectum,
        // Underarm; both lists go to LogsAdapter together.
        positionList = ArrayList(listOf(getString(R.string.Ear),
            getString(R.string.Forehead),
            getString(R.string.Neck),
            getString(R.string.Oral),
            getString(R.string.Rectum),
            getString(R.string.Underarm)))
        // Each drawable is asserted non-null, so a missing resource throws here.
        positionImgList = ArrayList(listOf(requireContext().getDrawable(R.drawable.icon_ear2x)!!,
            requireContext().getDrawable(R.drawable.icon_forehead2x)!!,
            requireContext().getDrawable(R.drawable.icon_neck2x)!!,
            requireContext().getDrawable(R.drawable.icon_oral2x)!!,
            requireContext().getDrawable(R.drawable.icon_rectum2x)!!,
            requireContext().getDrawable(R.drawable.icon_underarm2x)!!))
    }

    /**
     * initRecyclerView depends on positionList, positionImgList and logsViewModel from initData,
     * and initGridView must build calendarList before the list first queries.
     */
    override fun initView() {
        //配置标题
        initTitle()
        //显示GridView
        initGridView()
        //显示RecyclerView
        initRecyclerView()
    }

    /*页面重新显示时刷新数据*/
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs the query again each time the fragment is shown; any exception from the call,
        // including one from a not yet initialized logsViewModel, is ignored.
        if (!isHidden) {
            try {
                logsViewModel.queryZTbLogsList(currentTime)
            }catch (e:Exception){

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before querying, so each add or edit trip refreshes once.
        if (updateFlag) {
            updateFlag = false
            logsViewModel.queryZTbLogsList(currentTime)
        }
    }

    override fun setOnClick() {
        // The arrows move the selected date one month back or forward and reset the week offset.
        requireView().findViewById<ImageView>(R.id.iv_logsfragment_last).setOnClickListener{
            changeCalendarDate(-1)
        }
        requireView().findViewById<ImageView>(R.id.iv_logsfragment_next).setOnClickListener {
            changeCalendarDate(1)
        }
    }



    /**
     * Layout holding the title bar, both GridViews, the SwipeRecyclerView and the no-data text
     * used above.
     */
    override fun initLayout(): Int {
        return R.layout.fragment_logs
    }


}
