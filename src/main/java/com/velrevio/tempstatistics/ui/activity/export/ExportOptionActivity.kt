/*
 * Lets the user pick a profile, a date range and an export format, then asks OptionViewModel for
 * the matching logs and turns them into a PDF preview, an HTML preview or a CSV sent as an email
 * attachment. initData must run before initView, because initView calls into optionViewModel.
 * initView must run before setOnClick, because setOnClick uses the option lists that initView
 * builds. The pickers write startTime, endTime, ztbProfile and exportType, and the logsData
 * observer reads them when the logs arrive after Next is tapped. Exported files under FILES_DIR
 * are deleted when the screen finishes.
 */
package com.velrevio.tempstatistics.ui.activity.export

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.loadColor
import com.velrevio.tempstatistics.base.LogShow
import com.velrevio.tempstatistics.base.toEndTime
import com.velrevio.tempstatistics.base.toLoopList
import com.velrevio.tempstatistics.base.toStartTime
import com.velrevio.tempstatistics.base.toYearDay
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.tscustomview.PdfChartView
import com.velrevio.tempstatistics.tsutils.CsvUtils
import com.velrevio.tempstatistics.tsutils.HtmlUtils
import com.velrevio.tempstatistics.tsutils.PdfUtils
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.customview.DateLoopView
import com.velrevio.tempstatistics.utils.customview.SetItemView
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils
import com.velrevio.tempstatistics.utils.fileutil.FileUtils
import com.velrevio.tempstatistics.utils.fileutil.SmsUtils
import com.velrevio.tempstatistics.viewmodel.OptionViewModel
import com.suke.widget.SwitchButton
import com.weigan.loopview.LoopView
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

//导出文件所在的目录
private const val FILES_DIR = "/data/data/com.velrevio.tempstatistics/files"

/**
 * 标题：导出选项界面
 * 描述：设置导出的参数选项
 */

class ExportOptionActivity : TempStatisticsBaseActivity() {
    /**
     * Assigned in initData; initView and the Next button use it, so reaching them before initData
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var optionViewModel: OptionViewModel
    /**
     * Set by the start and end item clicks before the wheel opens, and read by the wheel's
     * listener to decide which end of the range a scroll changes.
     */
    private var timeType = 0   //0从开始时间选择,1从结束时间选择
    /**
     * Stores the index from selectExportType, so its values follow the order of formatTvList; it
     * is read only when logsData emits.
     */
    private var exportType = 0 //0、导出PDF 1、导出HTML 2、导出CSV
    /**
     * Kept in the order week, month, year, custom, so a list position is also the index
     * selectDateRange expects.
     */
    private lateinit var rangeTvList: ArrayList<TextView>//时间范围选项
    private lateinit var formatTvList: ArrayList<TextView>//导出格式选项
    /**
     * profileList and profileStringList are rebuilt together and kept in step, so the same index
     * names the same profile; the profile wheel listener depends on this.
     */
    private var profileList = ArrayList<ZTB_PROFILE>()
    private var profileStringList = ArrayList<String>()
    /**
     * Starting values only; initView calls selectDateRange(1), which replaces both before the user
     * can export.
     */
    private var startTime = toStartTime(System.currentTimeMillis())
    private var endTime = toEndTime(startTime)
    /**
     * Stays an empty profile until profileData delivers a profile whose zcurrentflage is 1;
     * exporting before that uses this default object.
     */
    private var ztbProfile = ZTB_PROFILE()
    /**
     * Shared by every branch of selectDateRange; each branch resets timeInMillis first, so earlier
     * arithmetic never carries over.
     */
    private val calendar = Calendar.getInstance()
    override fun initLayout() = R.layout.activity_exportoption

    /**
     * Creates the ViewModel and registers both observers; the data itself comes from the query
     * calls in initView and from the Next button.
     */
    override fun initData() {
        optionViewModel = ViewModelProvider(this)[OptionViewModel::class.java]
        // Read once, so the temperature unit passed to every export is fixed for this screen; a
        // null zunitc makes the logs observer throw.
        val ztbSetting = optionViewModel.getZTB_SETTING()
        // Each emission replaces both lists completely; a profile with a null name throws at the
        // !! below.
        optionViewModel.profileData.observe(this) {
            profileList.clear()
            profileList.addAll(it)
            profileStringList.clear()
            profileList.forEach { profile ->
                profileStringList.add(profile.zprofilename!!)
            }
            // Only profiles flagged current count, and the first one is used; if none is flagged,
            // the label, ztbProfile and the profile wheel are left unchanged.
            val list = profileList.filter { profile ->
                profile.zcurrentflage == 1
            }
            if (profileList.isNotEmpty() && list.isNotEmpty()) {
                ztbProfile = list[0]
                findViewById<SetItemView>(R.id.sv_exportoption_profile).rightTv.text =
                    list[0].zprofilename!!
                initProfileLoop(list[0].zprofilename!!)
            }
        }
        // Runs once per log query, so each tap on Next produces one export in whichever format
        // exportType holds at that moment.
        optionViewModel.logsData.observe(this) {
            val ymd = DateFormatUtils.getYeartoDay(this)
            val startYmd = ymd.format(startTime)
            val endYmd = ymd.format(endTime)
            // The title is used as the document heading, as the preview name and as the CSV file
            // name.
            val profile = "${getString(R.string.of)} ${ztbProfile.zprofilename}"
            val range = "${startYmd}-${endYmd}"
            val title = "${getString(R.string.TemperatureLogs)} ${profile}: ${range}"
            val unitc = ztbSetting.zunitc!!
            when (exportType) {
                0 -> {//导出PDF
                    // The pattern keeps only year, month and day, so two formatted values are
                    // equal exactly when they fall on the same calendar day; it uses the default
                    // locale.
                    val simpleDateFormat = SimpleDateFormat("yyyy MM d")
                    // Only built here; drawPdf is called further down, after the chart has been
                    // given its data.
                    val pdfUtils = PdfUtils(
                        this,
                        title,
                        ztbProfile,
                        it,
                        startTime,
                        endTime,
                        unitc,
                        findViewById<SwitchButton>(R.id.sb_exportoption_sm).isChecked,
                        findViewById<SwitchButton>(R.id.sb_exportoption_ss).isChecked,
                        findViewById<SwitchButton>(R.id.sb_exportoption_sn).isChecked
                    )
                    //是否是当天
                    if (simpleDateFormat.format(startTime) == simpleDateFormat.format(
                            endTime
                        )
                    ) {
                        // Both ends fall on the same day, so the chart is drawn with mode 0.
                        findViewById<PdfChartView>(R.id.pdfcv_option_pdf).setData(
                            it,
                            ztbProfile.currentMaxTemp,
                            ztbProfile.currentMinTemp,
                            0,
                            startTime,
                            endTime,
                            unitc
                        )
                    } else {
                        //是否只有一天
                        val hashSet = HashSet<String>()
                        // Holds the first log of each distinct day; only its size is used. Logs on
                        // 3 and 4 May give a size of 2 and mode 3; logs all on 3 May give 1 and
                        // mode 0; no logs give 0 and mode 3.
                        val dataList = ArrayList<ZTB_LOGS>()
                        it.forEach { logs ->
                            if (hashSet.add(simpleDateFormat.format(iosToJavaTime(logs.zdatetime)))) {
                                dataList.add(logs)
                            }
                        }
                        // A multi-day range whose logs all fall on one day is charted like a
                        // single day.
                        if (dataList.size == 1) {
                            findViewById<PdfChartView>(R.id.pdfcv_option_pdf).setData(
                                it,
                                ztbProfile.currentMaxTemp,
                                ztbProfile.currentMinTemp,
                                0,
                                startTime,
                                endTime,
                                unitc
                            )
                        } else {
                            findViewById<PdfChartView>(R.id.pdfcv_option_pdf).setData(
                                it,
                                ztbProfile.currentMaxTemp,
                                ztbProfile.currentMinTemp,
                                3,
                                startTime,
                                endTime,
                                unitc
                            )
                        }
                    }
                    LogShow("执行导出")
                    // drawPdf reads the chart view, so it has to come after setData in both
                    // branches above.
                    pdfUtils.drawPdf(findViewById<PdfChartView>(R.id.pdfcv_option_pdf))
                    val pdfBundle = Bundle()
                    pdfBundle.putString("pdfName", title)
                    // Only the title goes to the preview, under the key pdfName.
                    startActivityIntent(PreViewActivity::class.java, pdfBundle)
                    LogShow("执行导出")
                }

                1 -> {//导出HTML
                    // The HTML is produced as a string in memory and passed in the bundle, not
                    // written to a file here.
                    val htmlString = HtmlUtils(
                        this,
                        title,
                        it,
                        findViewById<SwitchButton>(R.id.sb_exportoption_sm).isChecked,
                        findViewById<SwitchButton>(R.id.sb_exportoption_ss).isChecked,
                        findViewById<SwitchButton>(R.id.sb_exportoption_sn).isChecked,
                        unitc
                    ).generateLogsHtml()
                    val htmlBundle = Bundle()
                    htmlBundle.putString("htmlString", htmlString)
                    htmlBundle.putString("htmlName", title)
                    startActivityIntent(HtmlPreViewActivity::class.java, htmlBundle)
                }

                2 -> {//导出CSV
                    // The return value of generateLogsCsv is not used; the attachment path is
                    // rebuilt below instead.
                    CsvUtils(
                        this,
                        title,
                        it,
                        findViewById<SwitchButton>(R.id.sb_exportoption_sm).isChecked,
                        findViewById<SwitchButton>(R.id.sb_exportoption_ss).isChecked,
                        findViewById<SwitchButton>(R.id.sb_exportoption_sn).isChecked,
                        unitc
                    ).generateLogsCsv()
                    // The path has to match the name CsvUtils writes: a title T gives
                    // FILES_DIR/T.csv.
                    val csvPath = StringBuilder(FILES_DIR).append(File.separator).append(title)
                        .append(".csv").toString()
                    // The CSV leaves the app only as an email attachment; finish later deletes the
                    // local copy.
                    SmsUtils.sendAttachmentEmail(
                        this,
                        csvPath,
                        title
                    )
                }
            }
        }
    }

    /**
     * Builds rangeTvList before selectDateRange runs, because selectDateRange recolours every
     * entry of that list.
     */
    override fun initView() {
        initTitle()
        initDateLoopView()
        // The right icons of the three item rows are hidden; their right text shows the current
        // values instead.
        findViewById<SetItemView>(R.id.sv_exportoption_profile).rightIv.visibility = View.GONE
        findViewById<SetItemView>(R.id.sv_exportoption_start).rightIv.visibility = View.GONE
        findViewById<SetItemView>(R.id.sv_exportoption_end).rightIv.visibility = View.GONE
        rangeTvList = arrayListOf(
            findViewById<TextView>(R.id.tv_exportoption_week),
            findViewById<TextView>(R.id.tv_exportoption_month),
            findViewById<TextView>(R.id.tv_exportoption_year),
            findViewById<TextView>(R.id.tv_exportoption_custom)
        )
        formatTvList = arrayListOf(
            findViewById<TextView>(R.id.tv_exportoption_pdf),
            findViewById<TextView>(R.id.tv_exportoption_html),
            findViewById<TextView>(R.id.tv_exportoption_csv)
        )
        // Triggers the profileData observer, which fills the profile label and builds the wheel.
        optionViewModel.queryZTB_PROFILEList()
        // The range starts as the month option.
        selectDateRange(1)
    }

    /**
     * Depends on rangeTvList and formatTvList, which initView creates.
     */
    override fun setOnClick() {
        // Opens the shared bottom panel with the profile wheel and hides the date wheel; both
        // pickers share one panel and one title.
        findViewById<SetItemView>(R.id.sv_exportoption_profile).setOnClickListener {
            findViewById<LinearLayout>(R.id.llayout_exportoption_date).visibility = View.VISIBLE
            findViewById<DateLoopView>(R.id.dlpv_exportoption_time).visibility = View.GONE
            findViewById<LoopView>(R.id.lpv_exportoption_profile).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_exportoption_title).text = getString(R.string.Profile)
        }
        // timeType is set before the wheel opens, so the scroll listener updates startTime.
        findViewById<SetItemView>(R.id.sv_exportoption_start).setOnClickListener {
            timeType = 0
            findViewById<TextView>(R.id.tv_exportoption_title).text =
                getString(R.string.StartTime)
            showDateLoopView(startTime)
        }
        findViewById<SetItemView>(R.id.sv_exportoption_end).setOnClickListener {
            timeType = 1
            findViewById<TextView>(R.id.tv_exportoption_title).text =
                getString(R.string.EndTime)
            showDateLoopView(endTime)
        }
        // The list position is passed straight through, which matches the index cases in
        // selectDateRange.
        rangeTvList.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                selectDateRange(index)
            }
        }
        formatTvList.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                selectExportType(index)
            }
        }
        // Only hides the panel; the wheel listeners have already stored each chosen value as it
        // changed.
        findViewById<ImageView>(R.id.iv_exportoption_done).setOnClickListener {
            findViewById<LinearLayout>(R.id.llayout_exportoption_date).visibility = View.GONE
        }
    }

    /**
     * Sets up the toolbar; Back closes the screen and Next starts the export.
     */
    private fun initTitle() {
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text =
            getString(R.string.Option)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.titleleft_iv).setImageDrawable(getDrawable(R.drawable.home_nav_btn_left2x))
        findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Back)
        findViewById<TextView>(R.id.titleright_tv).text = getString(R.string.Next)
        findViewById<ImageView>(R.id.titleright_iv).setImageDrawable(getDrawable(R.drawable.btn_arrow_right2x))
        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.titleright_llayout).setOnClickListener {
            // The export does not happen here; it runs in the logsData observer once the query
            // delivers its result.
            optionViewModel.queryZTB_LOGSList(
                ztbProfile,
                startTime,
                endTime
            )
        }
    }

    /**
     * Attaches one listener for both ends of the range; timeType picks which end it changes.
     */
    private fun initDateLoopView() {
        findViewById<DateLoopView>(R.id.dlpv_exportoption_time).initLoopView(
            SystemUtil.getSystemLocale(
                this
            ), "年"
        )
        findViewById<DateLoopView>(R.id.dlpv_exportoption_time).setTimeListener(
            object : DateLoopView.TimeChangeListener {
                // Keeps startTime at or before endTime by clamping: with an end on 10 May,
                // choosing 12 May as the start sets the start to 10 May and moves the wheel back.
                override fun timeChange(time: Long) {
                    when (timeType) {
                        0 -> {
                            if (toStartTime(time) > endTime) {
                                //说明是大于endTime、重新设定LoopView的值
                                startTime = toStartTime(endTime)
                                findViewById<DateLoopView>(R.id.dlpv_exportoption_time).initLoopViewPosition(
                                    startTime
                                )
                            } else {
                                startTime = toStartTime(time)
                            }
                            findViewById<SetItemView>(R.id.sv_exportoption_start).rightTv.text =
                                startTime.toYearDay(this@ExportOptionActivity)
                        }
                        else -> {
                            // Clamps the other way: an end chosen before the start becomes the end
                            // of the start's day.
                            if (toEndTime(time) < startTime) {
                                //说明是小于StartTime、重新设定LoopView的值
                                endTime = toEndTime(startTime)
                                findViewById<DateLoopView>(R.id.dlpv_exportoption_time).initLoopViewPosition(
                                    endTime
                                )
                            } else {
                                endTime = toEndTime(time)
                            }
                            findViewById<SetItemView>(R.id.sv_exportoption_end).rightTv.text =
                                endTime.toYearDay(this@ExportOptionActivity)
                        }
                    }
                }

            }
        )
    }

    /**
     * Opens the panel with the date wheel and positions it on the value being edited.
     */
    private fun showDateLoopView(time: Long) {
        findViewById<LinearLayout>(R.id.llayout_exportoption_date).visibility = View.VISIBLE
        findViewById<DateLoopView>(R.id.dlpv_exportoption_time).visibility = View.VISIBLE
        findViewById<LoopView>(R.id.lpv_exportoption_profile).visibility = View.GONE
        findViewById<DateLoopView>(R.id.dlpv_exportoption_time).initLoopViewPosition(time)
    }

    /**
     * Resets all three format buttons to their unselected look, then highlights the one at index;
     * an index outside 0 to 2 leaves none highlighted, and the observer then exports nothing.
     */
    private fun selectExportType(index: Int) {
        exportType = index
        findViewById<TextView>(R.id.tv_exportoption_pdf).background =
            getDrawable(R.drawable.shape_set_llayoutleft)
        findViewById<TextView>(R.id.tv_exportoption_html).setBackgroundColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_exportoption_csv).background =
            getDrawable(R.drawable.shape_set_llayoutright)
        // The outer buttons use left and right shape drawables and the middle one a plain colour,
        // so each case restores its own kind of background.
        formatTvList.forEach { it.setTextColor(loadColor(R.color.titleColor)) }
        when (index) {
            1 -> {
                findViewById<TextView>(R.id.tv_exportoption_html).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_exportoption_html).setBackgroundColor(
                    loadColor(
                        R.color.titleColor
                    )
                )
            }
            2 -> {
                findViewById<TextView>(R.id.tv_exportoption_csv).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_exportoption_csv).background =
                    getDrawable(R.drawable.shape_set_llayoutright_select)
            }
            0 -> {
                findViewById<TextView>(R.id.tv_exportoption_pdf).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_exportoption_pdf).background =
                    getDrawable(R.drawable.shape_set_llayoutleft_select)
            }
        }
    }

    /**
     * Resets all four range buttons and hides the start and end rows unless index is 3, the only
     * case that shows them again.
     */
    private fun selectDateRange(index: Int) {
        findViewById<TextView>(R.id.tv_exportoption_week).background =
            getDrawable(R.drawable.shape_set_llayoutleft)
        findViewById<TextView>(R.id.tv_exportoption_month).setBackgroundColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_exportoption_year).setBackgroundColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_exportoption_custom).background =
            getDrawable(R.drawable.shape_set_llayoutright)
        rangeTvList.forEach { it.setTextColor(loadColor(R.color.titleColor)) }
        if (index != 3) {
            findViewById<SetItemView>(R.id.sv_exportoption_start).visibility = View.GONE
            findViewById<SetItemView>(R.id.sv_exportoption_end).visibility = View.GONE
        }
        when (index) {
            // Both ends are included, so going back 6 days gives 7 days: an end on 10 May gives a
            // start on 4 May. A lenient Calendar rolls back across months, so an end on 3 May
            // gives 27 April.
            0 -> {//week
                endTime = toEndTime(System.currentTimeMillis())
                calendar.timeInMillis = endTime
                val day = calendar[Calendar.DATE]
                calendar[Calendar.DATE] = day - 6
                startTime = toStartTime(calendar.timeInMillis)
                findViewById<TextView>(R.id.tv_exportoption_week).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_exportoption_week).background =
                    getDrawable(R.drawable.shape_set_llayoutleft_select)
            }
            1 -> {//month
                endTime = toEndTime(System.currentTimeMillis())
                calendar.timeInMillis = endTime
                // The month moves back one and the day moves forward one, so the range covers one
                // month with both ends included. For example, an end of 15 March gives a start of
                // 16 February. Calendar.add keeps the day inside the shorter month, so an end of
                // 31 March gives a start of 1 March.
                calendar.add(Calendar.MONTH, -1)
                calendar.add(Calendar.DATE, 1)
                startTime = toStartTime(calendar.timeInMillis)
                findViewById<TextView>(R.id.tv_exportoption_month).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_exportoption_month).setBackgroundColor(
                    loadColor(R.color.titleColor)
                )
            }
            2 -> {//year
                endTime = toEndTime(System.currentTimeMillis())
                calendar.timeInMillis = endTime
                // Works like the month range: an end of 15 March in one year gives a start of 16
                // March in the year before. An end on 29 February gives a start of 1 March.
                calendar.add(Calendar.YEAR, -1)
                calendar.add(Calendar.DATE, 1)
                startTime = toStartTime(calendar.timeInMillis)
                findViewById<TextView>(R.id.tv_exportoption_year).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_exportoption_year).setBackgroundColor(
                    loadColor(R.color.titleColor)
                )
            }
            // The default custom range goes back three months without the extra day: an end on 15
            // March gives a start on 15 December. The user can then change both ends through the
            // start and end rows.
            3 -> {//custom
                endTime = toEndTime(System.currentTimeMillis())
                calendar.timeInMillis = endTime
                calendar.add(Calendar.MONTH, -3)
                startTime = toStartTime(calendar.timeInMillis)
                findViewById<TextView>(R.id.tv_exportoption_custom).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv_exportoption_custom).background =
                    getDrawable(R.drawable.shape_set_llayoutright_select)
                findViewById<SetItemView>(R.id.sv_exportoption_start).visibility = View.VISIBLE
                findViewById<SetItemView>(R.id.sv_exportoption_end).visibility = View.VISIBLE
                // Only the custom range writes the row labels, because the other ranges keep those
                // rows hidden.
                findViewById<SetItemView>(R.id.sv_exportoption_start).rightTv.text =
                    startTime.toYearDay(this@ExportOptionActivity)
                findViewById<SetItemView>(R.id.sv_exportoption_end).rightTv.text =
                    endTime.toYearDay(this@ExportOptionActivity)
            }
        }
    }

    /**
     * Fills the profile wheel from the name list and selects profileName on it.
     */
    private fun initProfileLoop(profileName: String) {
        val list = profileStringList.toLoopList(this)
        setLoopView(
            findViewById<LoopView>(R.id.lpv_exportoption_profile),
            list,
            16f
        )
        // indexOf gives -1 for a missing name and 0 for the first one; both cases go to the else
        // branch, which selects position 0.
        var index = profileStringList.indexOf(profileName)
        //判断当前字符在创建的设备对应的位置
        if (index > 0) {
            findViewById<LoopView>(R.id.lpv_exportoption_profile).setCurrentPosition(index)
        } else {
            findViewById<LoopView>(R.id.lpv_exportoption_profile).setInitPosition(0)
            findViewById<LoopView>(R.id.lpv_exportoption_profile).setCurrentPosition(0)
        }

        // The wheel index is used directly in profileList and profileStringList, so the wheel must
        // list the profiles in the same order as those lists.
        findViewById<LoopView>(R.id.lpv_exportoption_profile).setListener { item ->
            ztbProfile = profileList[item]
            findViewById<SetItemView>(R.id.sv_exportoption_profile).rightTv.text =
                profileStringList[item]
        }
    }

    /**
     * The export directory is deleted after every finish, so exported PDFs and CSVs do not outlive
     * this screen when it is closed this way.
     */
    override fun finish() {
        super.finish()
        FileUtils.deleteDirectory(FILES_DIR)
    }
}
