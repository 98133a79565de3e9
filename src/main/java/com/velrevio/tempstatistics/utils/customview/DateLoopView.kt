/*
 * Shows a row of five scroll wheels and turns the user's picks into an epoch-millisecond time,
 * which it passes to a TimeChangeListener. The caller chooses one of three modes:
 * initClockLoopView for hour and minute, initDayToMinuteLoopView for a day within 3000 days of now
 * plus hour and minute, or initLoopView for year, month and day. Each init method assigns the
 * fixed columns to roles by locale, fills the item lists and attaches selection listeners. Those
 * listeners rebuild the time in the shared languageCalendar. The matching position method
 * (initTimeLoopViewTime, initDayToMinuteLoopViewPosition or initLoopViewPosition) must run after
 * its init method, because the init method creates languageCalendar and the lists that the
 * position method reads.
 */
package com.velrevio.tempstatistics.utils.customview

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.utils.MyList
import com.velrevio.tempstatistics.utils.fileutil.BigDecimalUtils
import com.weigan.loopview.LoopView
import com.weigan.loopview.OnItemSelectedListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DateLoopView : LinearLayout {
    private lateinit var loopViewLayout: View
    /**
     * The five wheel columns from the layout, in id order. Each init method gives some of them a
     * role and fills the unused ones with a single blank item or hides them.
     */
    private lateinit var date0_lpv: LoopView
    private lateinit var date1_lpv: LoopView
    private lateinit var date2_lpv: LoopView
    private lateinit var date3_lpv: LoopView
    private lateinit var date4_lpv: LoopView
    /**
     * Every mode shares this calendar. Each init*Data method creates it again, and each selection
     * handler writes into it, so fields that a handler does not set carry over between picks.
     */
    private var languageCalendar: Calendar? = null            //日期类
    private var yearList: ArrayList<String> ?= null          //不带语言的年份集合
    private var languageYearList: ArrayList<String> ?= null          //带语言的年份集合
    private var monthList: ArrayList<String> ?= null         //不带语言的月份集合
    private var languageMonthList: ArrayList<String> ?= null         //带语言的月份集合
    private var dayList: List<String> ?= null              //日期集合
    private var languageDayList: ArrayList<String> ?= null          //带语言的日期集合
    private var yearDate:Int = 0                //选择的年份
    /**
     * Holds 1 to 12, unlike Calendar.MONTH, so getDate subtracts one before setting the calendar.
     */
    private var monthDate:Int = 0               //选择的月份
    private var dayDate:Int = 0                 //选择的日期
    private var languageYear:String = ""    //"年"的国际化
    private var languageDay:String = ""     //"日"的国际化
    /**
     * Four prebuilt day-number lists of length 28, 29, 30 and 31. setTime points dayList at one of
     * them, chosen by month and leap year.
     */
    private var twentyEightDayList:ArrayList<String> ?= null //28天
    private var twentyNineDayList:ArrayList<String> ?= null  //29天
    private var thirtyDayList:ArrayList<String> ?= null      //30天
    private var thirtyOneDayList:ArrayList<String> ?= null   //31天
    private var timeChangeListener: TimeChangeListener? = null                        //接口回调
    private lateinit var dateFormat: SimpleDateFormat

    /**
     * hourlyList holds the two AM/PM markers, hourList the hour labels ("0".."23" or "1".."12"),
     * and minuteList the zero-padded minutes.
     */
    private var hourlyList: ArrayList<String> ?= null
    private var hourList: ArrayList<String> ?= null
    private var minuteList: ArrayList<String> ?= null
    /**
     * Parallel lists for the month-day wheel: the label at index i and the epoch millis that label
     * stands for.
     */
    private var monthAndDayList: MyList?= null
    private var monthAndDayDateList: ArrayList<Long> ?= null
    private lateinit var mContext:Context
    /**
     * Role aliases that point at some of the date*_lpv columns. They are lateinit, so only the
     * ones set by the chosen init method may be read.
     */
    private lateinit var monthAndDayLoopView: LoopView
    private lateinit var yearLoopView: LoopView
    private lateinit var monthLoopView: LoopView
    private lateinit var dayLoopView: LoopView
    private lateinit var hourlyLoopView: LoopView
    private lateinit var hourLoopView: LoopView
    private lateinit var minuteLoopView: LoopView

    var firstFlag = true
    var TAG = this.javaClass.name

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Inflates the layout into this view and finds the columns. mContext is set after initViews,
     * which does not read it, and before any init method calls getHourSystem.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loopViewLayout = LayoutInflater.from(context).inflate(R.layout.dateloop_layout, this)
        initViews()
        mContext = context
    }

    private fun initViews() {
        date0_lpv = loopViewLayout!!.findViewById(R.id.date0_lpv)
        date1_lpv = loopViewLayout!!.findViewById(R.id.date1_lpv)
        date2_lpv = loopViewLayout!!.findViewById(R.id.date2_lpv)
        date3_lpv = loopViewLayout!!.findViewById(R.id.date3_lpv)
        date4_lpv = loopViewLayout!!.findViewById(R.id.date4_lpv)
    }

    /**
     * Replaces only year, month and day on languageCalendar, so the time of day already in it is
     * kept. For example, yearDate 2024, monthDate 2 and dayDate 29 become set(2024, 1, 29), which
     * is 29 February.
     */
    private fun getDate():Long{
        languageCalendar!!.set(yearDate,monthDate-1,dayDate)
        return languageCalendar!!.timeInMillis
    }
    //region 初始化时钟时间控件
    fun initClockLoopView(locale: Locale){
        // The "a" pattern formats only the AM/PM marker in the requested locale.
        val lan: String = locale.toString()
        dateFormat = SimpleDateFormat("a",locale)
        // Simplified Chinese, Japan, or any locale string that contains "zh" (case-sensitive) gets
        // the order marker, hour, minute. Every other locale gets hour, minute, marker.
        if ((lan.equals(Locale.SIMPLIFIED_CHINESE.toString())) || (lan.equals(Locale.JAPAN.toString())) || (lan.indexOf("zh",0,false)!=-1)) {
            hourlyLoopView = date1_lpv    //小时系统
            hourLoopView = date2_lpv    //小时
            minuteLoopView = date3_lpv   //分
        } else {
            hourLoopView = date1_lpv    //小时
            minuteLoopView = date2_lpv   //分
            hourlyLoopView = date3_lpv    //小时系统
        }
        initClockLoopViewData()
    }

    private fun initClockLoopViewData() {
        languageCalendar = Calendar.getInstance()
        hourlyList = ArrayList()
        hourList = ArrayList()
        minuteList = ArrayList()
        var sampleTime : Long
        // Month 1 is February, but only the hour matters here: 01:01 yields the AM marker and
        // 14:01 the PM marker. So hourlyList index 0 means AM and index 1 means PM.
        languageCalendar!!.set(2000,1,1,1,1)
        sampleTime = languageCalendar!!.timeInMillis
        hourlyList!!.add(dateFormat.format(sampleTime))
        languageCalendar!!.set(2000,1,1,14,1)
        sampleTime = languageCalendar!!.timeInMillis
        hourlyList!!.add(dateFormat.format(sampleTime))
        // In 24-hour mode the marker column is hidden and holds one blank item. In 12-hour mode
        // the hours run "1".."12", so index = hour - 1.
        if (getHourSystem(mContext)){
            for (i in 0 until 24) {
                hourList!!.add(i.toString())
            }
            hourlyLoopView!!.setVisibility(View.GONE)
            setLoopView(hourlyLoopView!!,arrayListOf(""),16f,false)
        } else {
            for (i in 1 until 13) {
                hourList!!.add(i.toString())
            }
            hourlyLoopView!!.setVisibility(View.VISIBLE)
            setLoopView(hourlyLoopView!!, hourlyList!!, 16f, false)
        }
        // Minutes are zero-padded, so the index always equals the minute value (for example, index
        // 5 is "05").
        for (i in 0 until 60){
            if (i>9) {
                minuteList!!.add(i.toString())
            } else {
                minuteList!!.add("0$i")
            }
        }
        // Only the hour and minute wheels wrap around; the marker wheel and the blank spacer
        // columns do not.
        setLoopView(hourLoopView!!, hourList!!,16f,true)
        setLoopView(minuteLoopView!!, minuteList!!,16f,true)
        setLoopView(date0_lpv!!,arrayListOf(""),16f,false)
        setLoopView(date4_lpv!!,arrayListOf(""),16f,false)
        setTimeLoopViewListener()
    }

    //设置时 分 循环监听
    private fun setTimeLoopViewListener() {
        // A change on any of the three wheels recomputes the full time from all three current
        // selections, not just the one that moved.
        hourlyLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setClockTime()
            }
        })
        hourLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setClockTime()
            }
        })
        minuteLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setClockTime()
            }
        })
    }

    //设置当前时间 时 分 时间戳
    private fun setClockTime() {
        val hourly: Int = hourlyLoopView!!.getSelectedItem()
        val hour: String = hourList!!.get(hourLoopView!!.getSelectedItem())
        val minute: Int = minuteLoopView!!.getSelectedItem()
        // 12-hour conversion: AM "12" becomes 0, any other AM hour stays as is, PM "12" stays 12,
        // and any other PM hour adds 12, so PM "3" gives 15.
        if (getHourSystem(mContext)) {
            languageCalendar!![Calendar.HOUR_OF_DAY] = hour.toInt()
        } else {
            if (hourly == 0) {
                if (hour.toInt() == 12) {
                    languageCalendar!![Calendar.HOUR_OF_DAY] = 0
                } else {
                    languageCalendar!![Calendar.HOUR_OF_DAY] = hour.toInt()
                }
            } else {
                if (hour.toInt() == 12) {
                    languageCalendar!![Calendar.HOUR_OF_DAY] = 12
                } else {
                    languageCalendar!![Calendar.HOUR_OF_DAY] = hour.toInt() + 12
                }
            }
        }
        // Year, month and day stay as they already are in languageCalendar: today from init, or
        // the day given to initTimeLoopViewTime.
        languageCalendar!![Calendar.MINUTE] = minute
        // The seconds are always forced to 1, so the reported millis carry 1 second on top of the
        // picked minute.
        languageCalendar!![Calendar.SECOND] = 1
        // Any exception thrown by the listener is caught and dropped, so it does not leave this
        // selection callback.
        try {
            if (timeChangeListener != null) {
                timeChangeListener!!.timeChange(languageCalendar!!.getTimeInMillis())
            }
        } catch (e: Exception) {

        }
    }


    //初始化当前时间 Clock
    fun initTimeLoopViewTime(time:Long){
        // Needs initClockLoopView first, because languageCalendar and the wheel aliases are
        // created there.
        languageCalendar!!.timeInMillis = time
        if (getHourSystem(mContext)){
            hourLoopView!!.setCurrentPosition(languageCalendar!![Calendar.HOUR_OF_DAY])
        } else {
            // Index 1 of the marker wheel is PM (HOUR_OF_DAY 12 to 23). Example: at 15:40,
            // Calendar.HOUR is 3, so the hour wheel goes to (3 + 11) % 12 = 2, which is "3". At
            // 00:xx or 12:xx, HOUR is 0, which gives 11.
            if (languageCalendar!![Calendar.HOUR_OF_DAY] > 11) {
                hourlyLoopView!!.setCurrentPosition(1)
            } else {
                hourlyLoopView!!.setCurrentPosition(0)
            }
            // 小时列表为 1..12，12 点对应下标 11
            hourLoopView!!.setCurrentPosition((languageCalendar!![Calendar.HOUR] + 11) % 12)
        }
        // When the minute is 0, the initial position is set as well as the current position; any
        // other minute sets only the current position.
        if (languageCalendar!![Calendar.MINUTE] != 0) {
            minuteLoopView!!.setCurrentPosition(languageCalendar!![Calendar.MINUTE])
        } else {
            minuteLoopView!!.setInitPosition(languageCalendar!![Calendar.MINUTE])
            minuteLoopView!!.setCurrentPosition(languageCalendar!![Calendar.MINUTE])
        }
    }
    //endregion

    //region 初始化月日时分循环控件
    fun initDayToMinuteLoopView(locale: Locale){
        val lan: String = locale.toString()
        dateFormat = SimpleDateFormat("a",locale)
        // Column 0 becomes the month-day wheel with layout weight 2, so it is wider than the other
        // columns. Column 4 is hidden in this mode.
        monthAndDayLoopView = date0_lpv
        var params: LayoutParams = monthAndDayLoopView!!.getLayoutParams() as LayoutParams
        params.weight = 2.0f
        monthAndDayLoopView!!.setLayoutParams(params)
        date4_lpv!!.setVisibility(View.GONE)
        if ((lan.equals(Locale.SIMPLIFIED_CHINESE.toString())) || (lan.equals(Locale.JAPAN.toString())) || (lan.indexOf("zh",0,false)!=-1)) {
            hourlyLoopView = date1_lpv    //小时系统
            hourLoopView = date2_lpv    //小时
            minuteLoopView = date3_lpv   //分
            // Only this branch sets languageDay. Other locales keep its earlier value, which
            // starts as "".
            languageDay = "日"
        } else {
            hourLoopView = date1_lpv    //小时
            minuteLoopView = date2_lpv
            hourlyLoopView = date3_lpv
        }
        initDayToMinuteLoopViewData()
    }

    private fun initDayToMinuteLoopViewData() {
        languageCalendar = Calendar.getInstance()
        hourlyList = ArrayList()
        hourList = ArrayList()
        minuteList = ArrayList()
        monthAndDayList = MyList()
        monthAndDayDateList = ArrayList()
        var sampleTime : Long? = 0
        languageCalendar!!.set(2000,1,1,1,1)
        sampleTime = languageCalendar!!.timeInMillis
        hourlyList!!.add(dateFormat.format(sampleTime!!))
        languageCalendar!!.set(2000,1,1,14,1)
        sampleTime = languageCalendar!!.timeInMillis
        hourlyList!!.add(dateFormat.format(sampleTime!!))
        if (getHourSystem(mContext)){
            for (i in 0 until 24) {
                hourList!!.add(i.toString())
            }
            hourlyLoopView!!.setVisibility(View.GONE)
            setLoopView(hourlyLoopView!!,arrayListOf(""),16f,false)
        } else {
            for (i in 1 until 13) {
                hourList!!.add(i.toString())
            }
            hourlyLoopView!!.setVisibility(View.VISIBLE)
            setLoopView(hourlyLoopView!!, hourlyList!!, 16f,false)
        }
        for (i in 0 until 60){
            if (i>9) {
                minuteList!!.add(i.toString())
            } else {
                minuteList!!.add("0$i")
            }
        }
        // Read once, so every entry keeps the same time of day and only the day offset changes.
        var now = System.currentTimeMillis()
        // The month and weekday names come from the requested locale, through dateFormat.
        val monthAndDay = SimpleDateFormat("MMM dd$languageDay EE", dateFormat.dateFormatSymbols)
        // Builds 6001 entries from 3000 days back to 3000 days ahead, with today at index 3000.
        // Each step is exactly 86,400,000 ms.
        for (i in -3000..3000) {
            // The offset is computed through BigDecimalUtils string arithmetic. Example: i = -1
            // gives now - 86400000, the same time yesterday.
            val multiplicand = BigDecimalUtils.mul(i.toString(), 86400000.toString())
            var result = BigDecimalUtils.add(now.toString(), multiplicand)
            val time = result.toDouble().toLong()
            monthAndDayDateList!!.add(time)
            // Today is shown with the R.string.Today text instead of a formatted date; its millis
            // are still stored at the same index.
            if (i == 0) {
                monthAndDayList!!.add(this.context.getString(R.string.Today))
            } else {
                monthAndDayList!!.add(monthAndDay.format(time))
            }
        }
        setLoopView(hourLoopView!!, hourList!!,16f,true)
        setLoopView(minuteLoopView!!, minuteList!!,16f,true)
        // The month-day wheel does not wrap, so scrolling stops at the first and last of the 6001
        // days.
        setLoopView(monthAndDayLoopView!!, monthAndDayList!!,16f,false)
        setDaytoMinuteLoopViewListener()
    }

    private fun setDaytoMinuteLoopViewListener() {
        // Each of the four wheels recomputes the full date and time from all current selections.
        monthAndDayLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setDaytoMinuteTime()
            }
        })
        hourlyLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setDaytoMinuteTime()
            }
        })
        hourLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setDaytoMinuteTime()
            }
        })
        minuteLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setDaytoMinuteTime()
            }
        })
    }

    private fun setDaytoMinuteTime() {
        val monthAndDay: Int = monthAndDayLoopView!!.getSelectedItem()
        val hourly: Int = hourlyLoopView!!.getSelectedItem()
        val hour: String = hourList!!.get(hourLoopView!!.getSelectedItem())
        val minute: Int = minuteLoopView!!.getSelectedItem()
        // Only the date of this stored value is kept in effect: hour, minute and second are
        // overwritten below, while the milliseconds stay from the now captured at init.
        languageCalendar!!.setTimeInMillis(monthAndDayDateList!!.get(monthAndDay));
        if (getHourSystem(mContext)) {
            languageCalendar!![Calendar.HOUR_OF_DAY] = hour.toInt()
        } else {
            if (hourly == 0) {
                if (hour.toInt() == 12) {
                    languageCalendar!![Calendar.HOUR_OF_DAY] = 0
                } else {
                    languageCalendar!![Calendar.HOUR_OF_DAY] = hour.toInt()
                }
            } else {
                if (hour.toInt() == 12) {
                    languageCalendar!![Calendar.HOUR_OF_DAY] = 12
                } else {
                    languageCalendar!![Calendar.HOUR_OF_DAY] = hour.toInt() + 12
                }
            }
        }
        languageCalendar!![Calendar.MINUTE] = minute
        languageCalendar!![Calendar.SECOND] = 1
        try {
            if (timeChangeListener != null) {
                timeChangeListener!!.timeChange(languageCalendar!!.getTimeInMillis())
            }
        } catch (e: Exception) {

        }
    }

    //初始化当前时间 月日时分
    fun initDayToMinuteLoopViewPosition(time:Long){
        languageCalendar!!.setTimeInMillis(time)
        // Both sides are formatted with the same day-only pattern in the default time zone, so the
        // match is by calendar day and ignores the time of day.
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        //获取当前年月日
        val selectDay = sdf.format(time)
        //获取选择时间的下标
        var monthAnddayIndex = 0
        // Linear scan of up to 6001 entries; the first matching day wins.
        for (i in monthAndDayDateList!!.indices) {
            val targetDay = sdf.format(monthAndDayDateList!![i])
            if (targetDay == selectDay) {
                monthAnddayIndex = i
                break
            }
        }
        // A day outside the ±3000-day range leaves the index at 0, which puts the wheel on the
        // oldest entry. A match at index 0 takes the same branch.
        if (monthAnddayIndex != 0){
            monthAndDayLoopView!!.setCurrentPosition(monthAnddayIndex)
        } else {
            monthAndDayLoopView!!.setInitPosition(0)
            monthAndDayLoopView!!.setCurrentPosition(0)
        }
        if (getHourSystem(mContext)){
            // In 24-hour mode the hour index equals HOUR_OF_DAY, because the list starts at "0".
            val hourOfDay = languageCalendar!![Calendar.HOUR_OF_DAY]
            if (hourOfDay != 0) {
                hourLoopView!!.setCurrentPosition(languageCalendar!![Calendar.HOUR_OF_DAY])
            } else {
                hourLoopView!!.setInitPosition(hourOfDay)
                hourLoopView!!.setCurrentPosition(0)
            }
        } else {
            if (languageCalendar!![Calendar.HOUR_OF_DAY] > 11) {
                hourlyLoopView!!.setCurrentPosition(1)
            } else {
                hourlyLoopView!!.setInitPosition(0)
                hourlyLoopView!!.setCurrentPosition(0)
            }
            // 小时列表为 1..12，12 点对应下标 11
            val hour = (languageCalendar!![Calendar.HOUR] + 11) % 12
            // Example: 12:05 gives HOUR 0, so index 11 ("12"); 09:30 gives HOUR 9, so index 8
            // ("9").
            if (hour != 0) {
                hourLoopView!!.setCurrentPosition(hour)
            } else {
                hourLoopView!!.setInitPosition(hour)
                hourLoopView!!.setCurrentPosition(hour)
            }
        }
        // The minute index equals the minute, because minuteList is zero-padded from "00".
        if (languageCalendar!![Calendar.MINUTE] != 0) {
            minuteLoopView!!.setCurrentPosition(languageCalendar!![Calendar.MINUTE])
        } else {
            minuteLoopView!!.setInitPosition(languageCalendar!![Calendar.MINUTE])
            minuteLoopView!!.setCurrentPosition(languageCalendar!![Calendar.MINUTE])
        }
    }
    //endregion

    //region 获取手机系统是24小时制还是12小时制
    fun getHourSystem(context: Context):Boolean {
        // Reads the device's 12/24-hour setting. The init, selection and position methods each ask
        // it again instead of storing the result.
        return DateFormat.is24HourFormat(context)
    }
    //endregion

    //region 初始化年月日循环控件
    fun initLoopView( locale: Locale,languageYear:String){
        // "MMM" gives short month names in the requested locale. The languageYear argument is
        // stored only for the Chinese/Japanese branch; other locales keep the field's earlier
        // value.
        val lan: String = locale.toString()
        dateFormat = SimpleDateFormat("MMM", locale)
        if ((lan.equals(Locale.SIMPLIFIED_CHINESE.toString())) || (lan.equals(Locale.JAPAN.toString())) || (lan.indexOf("zh",0,false)!=-1)) {
            yearLoopView = date1_lpv    //年
            monthLoopView = date2_lpv    //月
            dayLoopView = date3_lpv   //日
            this.languageYear = languageYear
            languageDay = "日"
        } else if ((lan.equals(Locale.ENGLISH.toString())) || (lan.indexOf("en",0,false) != -1)) {
            monthLoopView = date1_lpv    //月
            dayLoopView = date2_lpv    //日
            yearLoopView = date3_lpv   //年
        } else {
            dayLoopView = date1_lpv    //日
            monthLoopView = date2_lpv    //月
            yearLoopView = date3_lpv   //年
        }
        initLoopViewData()
    }

    private fun initLoopViewData() {
        languageCalendar = Calendar.getInstance()
        languageYearList = ArrayList()
        languageMonthList = ArrayList()
        languageDayList = ArrayList()
        yearList = ArrayList()
        monthList = ArrayList()
        dayList = ArrayList()
        twentyEightDayList = ArrayList()
        twentyNineDayList = ArrayList()
        thirtyDayList = ArrayList()
        thirtyOneDayList = ArrayList()
        var sampleTime : Long? = 0
        //加上年份
        var count = 1900
        // 600 years from 1900 to 2499. A year's wheel index is year - 1900, and
        // initLoopViewPosition relies on that.
        while (count <= 2499) {
            yearList!!.add(count.toString())
            languageYearList!!.add(count.toString() + languageYear)
            count += 1
        }
        //加上月份
        var monthCount = 0
        while (monthCount <= 11) {
            //设置月份
            languageCalendar!!.set(Calendar.MONTH, monthCount)
            // The day is set to 1 so that a lenient Calendar on, say, the 31st does not roll
            // February over into March before its name is formatted.
            languageCalendar!!.set(Calendar.DAY_OF_MONTH, 1)
            sampleTime = languageCalendar!!.getTimeInMillis()
            monthCount += 1
            // monthCount is incremented first, so monthList holds "1".."12", while the month-name
            // label comes from the 0-based month just set.
            monthList!!.add(monthCount.toString())
            languageMonthList!!.add(dateFormat!!.format(sampleTime))
        }
        //加上日期
        var dayCount = 0
        // One pass of 31 steps fills all four lists; each list stops at its own length.
        while (dayCount <= 30) {
            //28日
            if (dayCount < 28) {
                twentyEightDayList!!.add((dayCount + 1).toString())
            }
            //29日
            if (dayCount < 29) {
                twentyNineDayList!!.add((dayCount + 1).toString())
            }
            //30日
            if (dayCount < 30) {
                thirtyDayList!!.add((dayCount + 1).toString())
            }
            //31日
            if (dayCount < 31) {
                thirtyOneDayList!!.add((dayCount + 1).toString())
            }
            dayCount += 1
        }
        // Until a selection changes the month, the day wheel shows 31 days.
        dayList = thirtyOneDayList
        var dayIndex = 0
        while (dayIndex < dayList!!.size) {
            languageDayList!!.add(dayList!![dayIndex] + languageDay)
            dayIndex += 1
        }
        // None of the year, month or day wheels wrap around.
        setLoopView(yearLoopView!!, languageYearList!!,16f,false)
        setLoopView(monthLoopView!!, languageMonthList!!,16f,false)
        setLoopView(dayLoopView!!, languageDayList!!,16f,false)
        setLoopView(date0_lpv!!,arrayListOf(""),16f,false)
        setLoopView(date4_lpv!!,arrayListOf(""),16f,false)
        setLoopViewListener()
    }

    /**
     * Gives a wheel its items and text size. Passing false for looper turns wrapping off; passing
     * true leaves the wheel's default.
     */
    private fun setLoopView(lv: LoopView, list: List<String>,textSize:Float,looper:Boolean) {
        lv.setItems(list)
        lv.setTextSize(textSize)
        if (!looper) {
            lv.setNotLoop()
        }
    }

    //设置年 月 日 循环监听
    private fun setLoopViewListener() {
        // A change on any of the three wheels runs setTime, which may also shorten or lengthen the
        // day wheel.
        yearLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setTime()
            }
        })
        monthLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setTime()
            }
        })
        dayLoopView!!.setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                setTime()
            }
        })
    }

    //设置当前时间
    private fun setTime() {
        // The selected indices map back through the unlabelled lists, so the locale suffixes never
        // reach toInt.
        yearDate = yearList!![yearLoopView!!.getSelectedItem()].toInt()
        monthDate = monthList!![monthLoopView!!.getSelectedItem()].toInt()
        //设置一个月的天数
        when (monthDate) {
            1, 3, 5, 7, 8, 10, 12 -> {
                dayList = thirtyOneDayList
            }
            4, 6, 9, 11 -> {
                dayList = thirtyDayList
            }
            2 -> {
            }
        }
        // Gregorian leap rule: 2000 is divisible by 400, so 29 days; 1900 is divisible by 100 but
        // not 400, so 28; 2024 is divisible by 4, so 29; 2023, so 28.
        if (monthDate == 2) {
            if (yearDate % 400 == 0) {
                monthDate = 2
                dayList = twentyNineDayList
            } else if (yearDate % 100 == 0) {
                monthDate = 2
                dayList = twentyEightDayList
            } else if (yearDate % 4 == 0) {
                monthDate = 2
                dayList = twentyNineDayList
            } else {
                monthDate = 2
                dayList = twentyEightDayList
            }
        }

        // The same languageDayList object is cleared, refilled with the suffixed labels and handed
        // to the wheel again on every selection.
        languageDayList!!.clear()
        var dayIndex = 0
        while (dayIndex < dayList!!.size) {
            languageDayList!!.add(dayList!![dayIndex] + languageDay)
            dayIndex += 1
        }
        dayLoopView!!.setItems(languageDayList!!)

        // Clamps the day when the new month is shorter. Example: 31 is selected (index 30) and the
        // month changes to April. The size 30 is not greater than 30, so the day becomes 30 and
        // the wheel moves to index 29.
        if (dayList!!.size > dayLoopView!!.getSelectedItem()) {
            dayDate = dayList!![dayLoopView!!.getSelectedItem()].toInt()
        } else {
            dayDate = dayList!![dayList!!.size - 1].toInt();
            dayLoopView!!.setCurrentPosition(dayDate - 1)
        }
        // As in the other modes, the time of day in languageCalendar is left unchanged, and
        // exceptions from the listener are dropped.
        try {
            if (timeChangeListener != null) {
                timeChangeListener!!.timeChange(getDate())
            }
        } catch (e: Exception) {

        }
    }

    //初始化当前时间
    fun initLoopViewPosition(time:Long){
        // Only moves the wheels. The day wheel keeps whatever list it has; at this point that is
        // the 31-day list unless a selection has already changed it.
        languageCalendar!!.timeInMillis = time
        yearLoopView!!.setCurrentPosition(languageCalendar!![Calendar.YEAR]-1900)
        val month = languageCalendar!![Calendar.MONTH]
        // Calendar.MONTH is 0-based, so it is already the month wheel index. Month 0 also sets the
        // initial position.
        if (month != 0) {
            monthLoopView!!.setCurrentPosition(month)
        } else {
            monthLoopView!!.setInitPosition(month)
            monthLoopView!!.setCurrentPosition(month)
        }
        // Day of month 1 maps to index 0, and that case also sets the initial position.
        val day = languageCalendar!![Calendar.DATE] - 1
        if (day != 0) {
            dayLoopView!!.setCurrentPosition(day)
        } else {
            dayLoopView!!.setInitPosition(day)
            dayLoopView!!.setCurrentPosition(day)
        }
    }
    //endregion

    //回调接口
    interface TimeChangeListener {
        /**
         * Receives epoch milliseconds built from languageCalendar in the device's default time
         * zone.
         */
        fun timeChange(timeInMillis: Long)
    }

    /**
     * Holds a single listener; a later call replaces the earlier one. It may be set before or
     * after any init method, since each handler checks it for null.
     */
    fun setTimeListener(timeChangeListener: TimeChangeListener) {
        this.timeChangeListener = timeChangeListener
    }

}
