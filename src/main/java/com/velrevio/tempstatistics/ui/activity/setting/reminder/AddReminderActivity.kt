/*
 * Shows a screen for adding or editing a reminder, saves it through ReminderViewModel and sets or
 * cancels one weekly alarm per weekday. initData reads Z_PK to choose add or edit mode and
 * registers the observers. initView then builds the weekday views and calls queryProfile. When
 * profiles arrive, add mode fills the form at once, while edit mode first queries the reminder and
 * fills the form when it arrives. On screen the weekdays are held Monday first, but zrepeat and
 * the alarms use Sunday first, so initAddReminder and saveData convert between the two orders.
 */
package com.velrevio.tempstatistics.ui.activity.setting.reminder

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.javaToIosTime
import com.velrevio.tempstatistics.base.loadColor
import com.velrevio.tempstatistics.base.toHourMinute
import com.velrevio.tempstatistics.base.toLoopList
import com.velrevio.tempstatistics.base.LogShow
import com.velrevio.tempstatistics.castreceiver.ClockReceiver
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.customview.DateLoopView
import com.velrevio.tempstatistics.utils.dateutil.AlarmClockUtils
import com.velrevio.tempstatistics.utils.keyboardutil.KeyBoardListener
import com.velrevio.tempstatistics.utils.keyboardutil.KeyboardUtil
import com.velrevio.tempstatistics.viewmodel.ReminderViewModel

import kotlinx.android.synthetic.main.activity_addreminder.*

import java.util.Calendar

class AddReminderActivity : TempStatisticsBaseActivity() {
    private lateinit var soundsName: ArrayList<String>
    private var addFlag: Boolean = true
    /**
     * 0 means add mode; any other value is the z_PK of the reminder being edited.
     */
    private var zpk: Int = 0
    /**
     * In add mode this object is filled in and inserted; in edit mode the data observer replaces
     * it with the queried reminder.
     */
    private var ztbReminder: ZTB_REMINDER = ZTB_REMINDER()//这是个空的数据体
    private var profileList: ArrayList<ZTB_PROFILE> = arrayListOf()//Profile列表
    private var profileStringList: ArrayList<String> = arrayListOf()
    /**
     * Millisecond time shown on the wheel. It is stored in zcurrenttime only after javaToIosTime
     * converts it.
     */
    private var reminderTime: Long = 0
    private lateinit var ivList: ArrayList<ImageView>
    private lateinit var tvList: ArrayList<TextView>
    private lateinit var llayoutList: ArrayList<LinearLayout>
    private lateinit var reminderViewModel: ReminderViewModel
    /**
     * Weekday flags in Monday-first order, index 0 Monday to 6 Sunday, matching ivList and tvList.
     * "1" means selected and "0" means not; a new reminder starts with every day selected.
     */
    private val repeatStringList: ArrayList<String> = arrayListOf("1", "1", "1", "1", "1", "1", "1")

    /**
     * 设置初始化参数
     */
    private fun initAddReminder() {
        //Profile选择器
        if (profileStringList.size > 0) {
            // With no profiles the wheel gets a single empty entry instead.
            val arrayListLooper = profileStringList.toLoopList(this)
            setLoopView(lpv_reminder_profile, arrayListLooper, 16f)
        } else {
            setLoopView(lpv_reminder_profile, arrayListOf(""), 16f)
        }
        if (!addFlag) {//修改操作
            // Finds the reminder's profile by id; if none matches, the profile label is left
            // unset.
            val reminderProfiles = profileList.filter { it.z_PK == ztbReminder.zprofiles }//过滤数据
            if (reminderProfiles.size > 0) {
                val profile = reminderProfiles[0]
                val profileName = profile.zprofilename//名称
                sv_addreminder_profile.rightTv.text = profileName
                val indexOf = profileStringList.indexOf(profileName)
                // A result of 0 or -1 (name not found) both fall to the else branch, which puts
                // the wheel at the first entry.
                if (indexOf > 0) {
                    lpv_reminder_profile.setCurrentPosition(indexOf)
                } else {
                    lpv_reminder_profile.setInitPosition(0)
                    lpv_reminder_profile.setCurrentPosition(0)
                }
            }
            if (ztbReminder.zenable != 0) {
                sb_reminder_sb.isChecked = true
            } else {
                sb_reminder_sb.isChecked = false
            }

            //铃声
            sv_addreminder_sound.rightTv.text = ztbReminder.zsound
            //时间
            reminderTime = iosToJavaTime(ztbReminder.zcurrenttime)
            //星期重复
            val zRepeatString = ztbReminder.zrepeat!!
            repeatStringList.clear()
            for (i in zRepeatString.indices) {
                repeatStringList.add(zRepeatString[i].toString())
            }
            // Moves Sunday from the front to the back. For example "1000001" (Sun..Sat) becomes
            // [1,0,0,0,0,0,1] and then [0,0,0,0,0,1,1] in Monday-first order.
            val sunday = repeatStringList[0]
            repeatStringList.add(sunday)
            repeatStringList.removeAt(0)

            //显示内容
            if (ztbReminder.znote != null) {
                et_reminder_note.setText(ztbReminder.znote)
            }
        } else {//默认时
            val currentProfiles = profileList.filter { it.zcurrentflage == 1 }//过滤数据
            if (currentProfiles.size > 0) {
                sv_addreminder_profile.rightTv.text = currentProfiles[0].zprofilename//名称
                ztbReminder.zprofiles = currentProfiles[0].z_PK//ID
                ztbReminder.znumcount = currentProfiles[0].znumcount//总记录
                ztbReminder.zprofilename = currentProfiles[0].zprofilename//名称
                val indexOf = profileStringList.indexOf(ztbReminder.zprofilename)
                if (indexOf > 0) {
                    lpv_reminder_profile.setCurrentPosition(indexOf)
                } else {
                    lpv_reminder_profile.setInitPosition(0)
                    lpv_reminder_profile.setCurrentPosition(0)
                }
            }
            sv_addreminder_sound.rightTv.text = getString(R.string.Default)
            ztbReminder.zsound = getString(R.string.Default)

        }

        // Paints each weekday cell from its flag, so the cells match the list loaded above or the
        // all-selected default.
        for (i in 0 until repeatStringList.size) {
            val s = repeatStringList[i]
            if (s == "0") {
                ivList[i].setImageDrawable(getDrawable(R.drawable.cell_cycle2x))
                tvList[i].setTextColor(loadColor(R.color.addlogrightTextColor))
            } else {
                ivList[i].setImageDrawable(getDrawable(R.drawable.cell_cycle_select2x))
                tvList[i].setTextColor(loadColor(R.color.titleColor))
            }
        }
        tv_reminder_time.text = reminderTime.toHourMinute(this)
        //Profile选择监听
        lpv_reminder_profile.setListener {
            if (profileStringList.size > 0) {//有数据
                sv_addreminder_profile.rightTv.text = profileStringList[it]
                ztbReminder.zprofiles = profileList[it].z_PK//ID
                ztbReminder.znumcount = profileList[it].znumcount//总记录
                ztbReminder.zprofilename = profileList[it].zprofilename//名称
            }
        }

        // Moves the time wheel to reminderTime, which in edit mode is now the stored time.
        dlpv_reminder_time.initTimeLoopViewTime(reminderTime)

    }

    /**
     * 初始化内容
     */
    private fun initReminderLoopView() {
        // Runs from initView before any data has loaded, so the wheel starts at the default time
        // set in initData. Later wheel changes update reminderTime, which saveData stores.
        dlpv_reminder_time.initClockLoopView(SystemUtil.getSystemLocale(this))
        dlpv_reminder_time.initTimeLoopViewTime(reminderTime)
        dlpv_reminder_time.setTimeListener(object : DateLoopView.TimeChangeListener {
            override fun timeChange(time: Long) {
                tv_reminder_time.text = time.toHourMinute(this@AddReminderActivity)
                reminderTime = time
            }
        })
    }

    private fun initTitle() {
        if (addFlag) {//添加操作
            titletoolbar_tv.text = getString(R.string.AddReminder)
        } else {//修改操作
            titletoolbar_tv.text = getString(R.string.EditReminder)
        }

        titleleft_tv.text = getString(R.string.Cancel)
        titleleft_tv.setTextColor(Color.WHITE)
        titleright_tv.text = getString(R.string.Save)
        titleright_iv.visibility = View.GONE
        titleleft_iv.visibility = View.GONE
        titleleft_llayout.setOnClickListener {
            finish()
        }
        titleright_llayout.setOnClickListener {
            saveData()
        }
    }

    /**
     * Copies the form into ztbReminder, inserts or updates it, then sets alarms for the selected
     * days and cancels the rest.
     */
    private fun saveData() {
        // Nothing can be saved without a profile; the error dialog is shown without its title.
        if (profileList.size < 1) {
            errorDialog.titleTv.visibility = View.GONE
            showErrorDialog(getString(R.string.Profilecannotbeempty))
            return
        }
        ztbReminder.zenable = if (sb_reminder_sb.isChecked) 1 else 0
        // Per-day fields come from the Monday-first list, so index 0 is zmon and index 6 is zsun.
        ztbReminder.zmon = repeatStringList[0].toInt()
        ztbReminder.ztue = repeatStringList[1].toInt()
        ztbReminder.zwed = repeatStringList[2].toInt()
        ztbReminder.zthu = repeatStringList[3].toInt()
        ztbReminder.zfri = repeatStringList[4].toInt()
        ztbReminder.zsat = repeatStringList[5].toInt()
        ztbReminder.zsun = repeatStringList[6].toInt()
        ztbReminder.zcurrenttime = javaToIosTime(reminderTime)
        ztbReminder.znote = et_reminder_note.text.toString()
        //遍历数据
        val repeatString = StringBuilder()
        // Builds a Sunday-first copy. For example Monday-first [1,1,0,0,0,0,1] becomes
        // [1,1,1,0,0,0,0], stored as "1110000".
        val sundayFirst = ArrayList<String>()
        sundayFirst.addAll(repeatStringList)
        val sunday = repeatStringList[6]
        sundayFirst.removeAt(repeatStringList.size - 1)
        sundayFirst.add(0, sunday)

        for (str in sundayFirst) {
            repeatString.append(str)
        }
        LogShow("数据${repeatStringList.joinToString { it }}|||${sundayFirst.joinToString { it }}")
        ztbReminder.zrepeat = repeatString.toString()
        if (addFlag) {//添加
            reminderViewModel.insertReminder(ztbReminder)
        } else {//修改
            reminderViewModel.updateReminder(ztbReminder)
        }
        // These untranslated names are in the same order as soundsName, so the index picks the
        // same sound whether the stored name is English or in the current language.
        val englishSoundNames = arrayListOf(
            "Default",
            "Ascending",
            "Lark",
            "Mbira",
            "Piano",
            "Warbler"
        )
        // Takes the higher index from the two name lists, so a match in either one wins. A name
        // found in neither gives -1 twice, and the result falls back to 0. For example "Piano"
        // gives 4.
        val soundIndex = maxOf(englishSoundNames.indexOf(ztbReminder.zsound!!), soundsName.indexOf(ztbReminder.zsound!!), 0)
        //设置数据
        if (ztbReminder.zenable == 1) {//开启
            // In sundayFirst, index 0 is Sunday. The day passed is therefore 1 for Sunday up to 7 for
            // Saturday, and the alarm id is z_PK * 8 + day.
            for (i in sundayFirst.indices) {
                // Alarm ids follow the pattern z_PK * 8 + day. For example z_PK 3 uses ids 25 to
                // 31, Sunday to Saturday.
                if (sundayFirst[i] == "1") {
                    // Each reminder uses its own seven alarm ids, z_PK * 8 + 1 to z_PK * 8 + 7,
                    // one per weekday.
                    AlarmClockUtils.startWeekReminder(
                        iosToJavaTime(ztbReminder.zcurrenttime),
                        ztbReminder.z_PK * 8 + i + 1,
                        i + 1,
                        this,
                        ClockReceiver::class.java,
                        ztbReminder.zprofilename + ", " + ztbReminder.znote,
                        soundIndex
                    )
                } else {
                    // Unselected days are cancelled so that an alarm set by an earlier save for
                    // that day stops.
                    AlarmClockUtils.stopReminder(this, ztbReminder.z_PK * 8 + i + 1, ClockReceiver::class.java)
                }
            }
        } else {//关闭状态
            // A disabled reminder cancels all seven of its day alarms.
            for (i in sundayFirst.indices) {
                AlarmClockUtils.stopReminder(
                    this,
                    ztbReminder.z_PK * 8 + i + 1,
                    ClockReceiver::class.java
                )
            }
        }
        // Closes the screen only after the save and the alarm work have been started.
        finish()
    }

    /**
     * 设置选择栏
     */
    private fun setSelectView(position: Int) {
        // Toggles one Monday-first flag and its cell's look together, so the view and the list
        // stay in step.
        val s = repeatStringList[position]
        if (s == "1") {
            ivList[position].setImageDrawable(getDrawable(R.drawable.cell_cycle2x))
            tvList[position].setTextColor(loadColor(R.color.addlogrightTextColor))
            repeatStringList[position] = "0"
        } else {
            ivList[position].setImageDrawable(getDrawable(R.drawable.cell_cycle_select2x))
            tvList[position].setTextColor(loadColor(R.color.titleColor))
            repeatStringList[position] = "1"
        }

    }

    override fun finish() {
        super.finish()
        // Runs the extra downOut step only in add mode.
        if (addFlag) {
            downOut()
        }
    }

    override fun initData() {
        // The default time is today at 08:00. Seconds and milliseconds keep their current values.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, 8)
        calendar.set(Calendar.MINUTE, 0)
        reminderTime = calendar.timeInMillis
        val bundle = intent.extras
        // With no extras, bundle!! throws and the catch keeps add mode.
        try {
            zpk = bundle!!.getInt("Z_PK", 0)
            if (zpk != 0) {//修改操作
                addFlag = false
            }
        } catch (e: Exception) {
            //没有参数时按添加操作处理
        }
        //声音名称
        soundsName = arrayListOf(
           getString(R.string.Default),
           getString(R.string.Ascending),
           getString(R.string.Lark),
           getString(R.string.Mbira),
           getString(R.string.Piano),
           getString(R.string.Warbler)
        )
        // Must be set before initView calls queryProfile.
        reminderViewModel = ViewModelProvider(this).get(ReminderViewModel::class.java)
        //设置监听
        reminderViewModel.profileList.observe(this, Observer {
            profileList.clear()
            profileList.addAll(it)
            profileStringList.clear()//先清空
            profileList.forEach {
                profileStringList.add(it.zprofilename!!)
            }
            if (!addFlag) {//修改操作
                // Edit mode waits for the queried reminder, whose observer fills the form.
                reminderViewModel.queryReminder(zpk)
            } else {//添加操作
                initAddReminder()
            }
        })
        //普通提醒
        reminderViewModel.data.observe(this, Observer {
            // Replaces the working reminder and refills the form from it.
            ztbReminder = it
            initAddReminder()
        })
    }

    override fun initView() {
        // Calls setSoftInput with llayout_root and starts KeyBoardListener, before the title and
        // view lists are set up.
        setSoftInput(llayout_root)
        //初始化键盘广播
        KeyBoardListener.getInstance(this,statusBarHeight).init()
        initTitle()

        editTextList = arrayListOf(et_reminder_note)

        // The order Monday to Sunday must match repeatStringList, since both are indexed together.
        ivList = arrayListOf(
            iv_reminder_mon,
            iv_reminder_tue,
            iv_reminder_wed,
            iv_reminder_thu,
            iv_reminder_fri,
            iv_reminder_sat,
            iv_reminder_sun
        )
        tvList = arrayListOf(
            tv_reminder_mon,
            tv_reminder_tue,
            tv_reminder_wed,
            tv_reminder_thu,
            tv_reminder_fri,
            tv_reminder_sat,
            tv_reminder_sun
        )
        llayoutList = arrayListOf(
            llayout_reminder_mon,
            llayout_reminder_tue,
            llayout_reminder_wed,
            llayout_reminder_thu,
            llayout_reminder_fri,
            llayout_reminder_sat,
            llayout_reminder_sun
        )

        initReminderLoopView()
        sv_addreminder_profile.rightIv.visibility = View.GONE
        // Starts the chain: profileList observer, then initAddReminder or queryReminder.
        reminderViewModel.queryProfile()
    }

    override fun initLayout(): Int {
        return R.layout.activity_addreminder
    }

    override fun windowChange() {
        super.windowChange()
        // The picker panel is hidden whenever the soft keyboard is showing, so the two are not
        // open at once.
        if (SystemUtil.isSoftShowing(this)) {
            if (llayout_reminder_date.visibility == View.VISIBLE) {
                llayout_reminder_date.visibility = View.GONE
            }
        }
    }

    /**
     * 声音设置页
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code must also equal 1001. On a match, data must be present and selectNum
        // must be a valid index into soundsName.
        if (requestCode == 1001 && resultCode == requestCode) {
            val selectNum = data!!.getIntExtra("selectNum", 0)
            ztbReminder.zsound = soundsName[selectNum]
            sv_addreminder_sound.rightTv.text = soundsName[selectNum]
        }
    }

    override fun setOnClick() {
        sv_addreminder_profile.setOnClickListener {
            //隐藏键盘
            if (SystemUtil.isSoftShowing(this)) {
                KeyboardUtil.hideInput(it,this)
            }
            if (llayout_reminder_date.visibility == View.GONE) {
                val animation = AnimationUtils.loadAnimation(this, R.anim.up_in)
                llayout_reminder_date.startAnimation(animation)
            }
            tv_reminder_name.text = getString(R.string.Profile)
            llayout_reminder_date.visibility = View.VISIBLE
            dlpv_reminder_time.visibility = View.GONE
            lpv_reminder_profile.visibility = View.VISIBLE
        }
        sv_addreminder_sound.setOnClickListener {
            val bundle = Bundle()
            // indexOf gives -1 when the stored name is not among the localized names.
            if (ztbReminder.zsound != null) {
                bundle.putInt("selectNum", soundsName.indexOf(ztbReminder.zsound!!))
            } else {
                bundle.putInt("selectNum", 0)
            }
            startActivityResult(SoundsActivity::class.java, 1001, bundle)
        }
        // Each weekday row toggles the flag at its own index.
        for (i in llayoutList.indices) {
            llayoutList[i].setOnClickListener {
                setSelectView(i)
            }
        }

        llayout_reminder_datetext.setOnClickListener {
            //隐藏键盘
            if (SystemUtil.isSoftShowing(this)) {
                KeyboardUtil.hideInput(it,this)
            }
            if (llayout_reminder_date.visibility == View.GONE) {
                val animation = AnimationUtils.loadAnimation(this, R.anim.up_in)
                llayout_reminder_date.startAnimation(animation)
            }
            tv_reminder_name.text = getString(R.string.Time)
            llayout_reminder_date.visibility = View.VISIBLE
            dlpv_reminder_time.visibility = View.VISIBLE
            lpv_reminder_profile.visibility = View.GONE
        }

        // Hides the panel with the slide-out animation.
        iv_reminder_done.setOnClickListener {
            llayout_reminder_date.visibility = View.GONE
            val animation = AnimationUtils.loadAnimation(this, R.anim.down_out)
            llayout_reminder_date.startAnimation(animation)
        }
        et_reminder_note.setOnClickListener {
            // Tapping the note hides the picker panel so it does not sit beside the keyboard.
            if (llayout_reminder_date.visibility == View.VISIBLE) {
                llayout_reminder_date.visibility = View.GONE
            }
        }
    }
}
