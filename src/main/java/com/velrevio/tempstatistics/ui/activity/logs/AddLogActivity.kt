/*
 * Runs the screen that adds a new temperature log or edits a stored one; a non-zero Z_PK extra
 * selects editing. initData builds the position lists and the view model and loads the profile and
 * setting. initView then sets up the title, dialog and pickers, and fills the form at once for a
 * new log, or after the queried log reaches the LiveData observer. The reading is kept in step
 * across the ruler, the two temperature wheels and the label, and saveData reads the label back.
 * Medicines live both as a "name|dosage|unit^" string on the log and as medsLogList for the
 * RecyclerView.
 */
package com.velrevio.tempstatistics.ui.activity.logs

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.MedsLogAdapter
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.javaToIosTime
import com.velrevio.tempstatistics.base.toOneDecimal
import com.velrevio.tempstatistics.base.TempCtoTempF
import com.velrevio.tempstatistics.base.TempFtoTempC
import com.velrevio.tempstatistics.base.getNumberStr
import com.velrevio.tempstatistics.base.loadColor
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.database.entity.ZTB_SETTING
import com.velrevio.tempstatistics.tscustomview.RulerView
import com.velrevio.tempstatistics.ui.activity.setting.profile.NoteActivity
import com.velrevio.tempstatistics.ui.activity.setting.symptoms.SymptomsActivity
import com.velrevio.tempstatistics.utils.SystemUtil
import com.velrevio.tempstatistics.utils.customview.DateLoopView
import com.velrevio.tempstatistics.utils.customview.SetItemView
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils
import com.velrevio.tempstatistics.viewmodel.LogsViewModel
import com.weigan.loopview.LoopView
import com.weigan.loopview.OnItemSelectedListener

import java.text.SimpleDateFormat

class AddLogActivity : TempStatisticsBaseActivity() {
    /**
     * Starts true and turns false in initData when a non-zero Z_PK arrives; it picks the title,
     * insert or update in saveData, and whether finish plays downOut.
     */
    private var addFlag: Boolean = true
    /**
     * Epoch milliseconds of the reading. It starts at now, is replaced in edit mode by the stored
     * date run through iosToJavaTime, and the date wheel listener updates it.
     */
    private var currentTime: Long = System.currentTimeMillis()
    private lateinit var dateFormat: SimpleDateFormat
    /**
     * Parallel to positionImgList: one index picks both the label and its icon, so both lists must
     * keep the same order as set in initData.
     */
    private lateinit var positionList: ArrayList<String>
    private lateinit var positionImgList: ArrayList<Drawable>
    private lateinit var logsViewModel: LogsViewModel
    /**
     * Primary key from the intent; 0 means a new log.
     */
    var zpk: Int = 0
    /**
     * The record being built. It starts empty for a new log and is replaced by each value the view
     * model's data emits.
     */
    var ztbLogs: ZTB_LOGS = ZTB_LOGS()
    private lateinit var medsLogAdapter: MedsLogAdapter
    /**
     * Mirror of ZADDMEDICINEALOG, rebuilt from that string by setAdapterData and shown by
     * medsLogAdapter.
     */
    private var medsLogList: ArrayList<ZTB_MEDIS> = ArrayList<ZTB_MEDIS>()
    private lateinit var ztbProfile: ZTB_PROFILE
    private lateinit var ztbSetting: ZTB_SETTING
    var tempUnit = "℃"
    /**
     * Held in the unit of tempUnit, so it changes scale with the setting.
     */
    var currentTemp = 36.5
    /**
     * Row being edited in the medicine list, or -1 when the next medicine result should be
     * appended.
     */
    private var editMedsPosition = -1

    /**
     * Fills the form from ztbLogs, or seeds ztbLogs for a new log, then sets the ruler, label,
     * icon, date and wheels from currentTemp and currentTime. It needs ztbSetting and the position
     * lists from initData, and it runs again on every observed log.
     */
    @SuppressLint("SetTextI18n")
    private fun initLog() {
        findViewById<SetItemView>(R.id.sv_addlog_date).getRightIv().visibility = View.GONE

        // A non-zero ZUNITC means Fahrenheit. The default reading becomes 97.7, the same 36.5 ℃.
        tempUnit = if (ztbSetting.getZUNITC() != 0) {
            currentTemp = 97.7
            "℉"
        } else "℃"

        if (!addFlag) {
            currentTime = iosToJavaTime(ztbLogs.getZDATETIME())
            // A stored position text that is not in positionList, for example one saved under
            // another language, keeps its text and shows index 1, as a new log does.
            val positionIndex = positionList.indexOf(ztbLogs.getZPOSITION()).let { if (it == -1) 1 else it }
            findViewById<ImageView>(R.id.iv_addlog_position).setImageDrawable(positionImgList[positionIndex])
            findViewById<TextView>(R.id.tv_addlog_position).text = ztbLogs.getZPOSITION()
            // Index 0 also goes through setInitPosition before setCurrentPosition, the same
            // pattern used for both temperature wheels below.
            if (positionIndex != 0) {
                findViewById<LoopView>(R.id.lpv_addlog_position).setCurrentPosition(positionIndex)
            } else {
                findViewById<LoopView>(R.id.lpv_addlog_position).setInitPosition(positionIndex)
                findViewById<LoopView>(R.id.lpv_addlog_position).setCurrentPosition(positionIndex)
            }

            // The unit symbol in the stored ZTEMP text tells which scale ZTEMPF is in; the value
            // is converted only when it differs from the current setting, then rounded to one
            // decimal. If neither symbol is present, currentTemp keeps its default.
            if (ztbLogs.getZTEMP()!!.contains("℃")) {
                currentTemp = if (tempUnit == "℉") {
                    TempCtoTempF(ztbLogs.getZTEMPF()!!).toOneDecimal().toDouble()
                } else {
                    ztbLogs.getZTEMPF()!!.toOneDecimal().toDouble()
                }
            } else if (ztbLogs.getZTEMP()!!.contains("℉")) {
                currentTemp = if (tempUnit == "℃") {
                    TempFtoTempC(ztbLogs.getZTEMPF()!!).toOneDecimal().toDouble()
                } else {
                    ztbLogs.getZTEMPF()!!.toOneDecimal().toDouble()
                }
            }

            // Symptoms are split on "|". Three or more pieces show a count of size - 1, so "A|B|C"
            // shows 2; fewer pieces show the first piece, so "Cough|" shows "Cough".
            if (ztbLogs.getZSYMPTOMS() != null && !ztbLogs.getZSYMPTOMS().isNullOrBlank()) {
                val result = ztbLogs.getZSYMPTOMS()!!.split("|")
                if (result.isNotEmpty()) {
                    if (result.size >= 3) {
                        findViewById<SetItemView>(R.id.sv_addlog_symptoms).getRightTv().text =
                            getString(R.string.dlselected, getString(R.string.dlsympotms, (result.size - 1).toString()))
                    } else {
                        findViewById<SetItemView>(R.id.sv_addlog_symptoms).getRightTv().text = result[0]
                    }
                }
            }
            // Rebuilds the medicine rows from the loaded log; medsLogAdapter must already exist
            // when this runs.
            setAdapterData()
            findViewById<TextView>(R.id.tv_addlog_note).text = ztbLogs.getZADDNOTE()
        } else {
            // A new log is stored without a space, for example "36.5℃", and ZTEMPF holds the same
            // number.
            ztbLogs.setZTEMP(currentTemp.toString() + tempUnit)
            ztbLogs.setZTEMPF(currentTemp.toFloat())
            // The new log starts at the last position used, looked up by its label text; an
            // unknown label falls back to index 1, the second entry of positionList.
            val positionIndex = logsViewModel .getLastPosition().let {
                var index = positionList.indexOf(it)
                if (index == -1) {
                    index = 1
                }
                index
            }

            findViewById<TextView>(R.id.tv_addlog_position).text = positionList[positionIndex]
            findViewById<ImageView>(R.id.iv_addlog_position).setImageDrawable(positionImgList[positionIndex])
            findViewById<LoopView>(R.id.lpv_addlog_position).setCurrentPosition(positionIndex)
        }

        // The ruler spans 93 to 108 for ℉ and 33.9 to 42.2 for ℃, in steps of 0.1. These limits
        // match the values the temperature wheels can form.
        if (ztbSetting.getZUNITC() != 0) {
            findViewById<RulerView>(R.id.rlv_addlog_temp).setValue(currentTemp.toFloat(), 93f, 108f, 0.1f)
        } else {
            findViewById<RulerView>(R.id.rlv_addlog_temp).setValue(currentTemp.toFloat(), 33.9f, 42.2f, 0.1f)
        }
        findViewById<TextView>(R.id.tv_addlog_temp).text = currentTemp.toString() + " " + tempUnit
        setTempIv(currentTemp)

        findViewById<SetItemView>(R.id.sv_addlog_date).getRightTv().text = dateFormat.format(currentTime)
        // Moves the date wheel to the loaded time; initLoopView did this earlier with the default
        // time.
        findViewById<DateLoopView>(R.id.dlpv_addlog_date).initDayToMinuteLoopViewPosition(currentTime)

        // Runs last because it takes the integer and decimal wheel positions from the final
        // currentTemp.
        initTempLoopView()
    }

    /**
     * Sets up the date wheel and the position wheel. The date listener keeps currentTime and the
     * date label in step, and the position listener uses one index to set both the label and the
     * icon.
     */
    private fun initLoopView() {
        findViewById<DateLoopView>(R.id.dlpv_addlog_date).initDayToMinuteLoopView(SystemUtil.getSystemLanguageLocale())
        findViewById<DateLoopView>(R.id.dlpv_addlog_date).setTimeListener(object : DateLoopView.TimeChangeListener {
            override fun timeChange(time: Long) {
                currentTime = time
                findViewById<SetItemView>(R.id.sv_addlog_date).getRightTv().text = dateFormat.format(time)
            }
        })
        findViewById<DateLoopView>(R.id.dlpv_addlog_date).initDayToMinuteLoopViewPosition(currentTime)

        findViewById<LoopView>(R.id.lpv_addlog_position).setItems(positionList)
        findViewById<LoopView>(R.id.lpv_addlog_position).setTextSize(16f)
        findViewById<LoopView>(R.id.lpv_addlog_position).setNotLoop()
        // Passes the same items and size through setLoopView from the base activity, after the
        // direct LoopView calls above.
        setLoopView(findViewById(R.id.lpv_addlog_position), positionList, 16f)
        findViewById<LoopView>(R.id.lpv_addlog_position).setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                findViewById<TextView>(R.id.tv_addlog_position).text = positionList[index]
                findViewById<ImageView>(R.id.iv_addlog_position).setImageDrawable(positionImgList[index])
            }
        })
    }

    /**
     * Binds medsLogList to the RecyclerView. Delete and edit act on that list in place and then
     * tell the adapter or rebuild the list.
     */
    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_addlog_log).layoutManager = LinearLayoutManager(this)

        medsLogAdapter = MedsLogAdapter(this, medsLogList)
        medsLogAdapter.setListener(object : MedsLogAdapter.MedsLogAdapterListener {
            // The right button of the shared dialog gets a new listener on each delete, bound to
            // this position. Only confirming removes the row and writes the list back as
            // "name|dosage|unit^" per entry, for example "A|1|mg^B|2|ml^".
            override fun deleteMedsLog(position: Int) {
                showCustomDialog("", getString(R.string.Doyouwanttodeletethemedicinelog), getString(R.string.Nothanks), getString(R.string.Yesplease))
                customDialog.getRightTv().setOnClickListener {
                    medsLogList.removeAt(position)
                    val medsMessageBuilder: StringBuilder = StringBuilder()
                    for (medis: ZTB_MEDIS in medsLogList) {
                        medsMessageBuilder.append("${medis.getZMEDISNAME()}|${medis.getZDOSAGE()}|${medis.getZMEDISUNIT()}^")
                    }

                    ztbLogs.setZADDMEDICINEALOG(medsMessageBuilder.toString())
                    customDialog.disMiss()
                    medsLogAdapter.notifyDataSetChanged()
                }
            }

            // Remembers the row so the 1004 result replaces it instead of appending, and sends the
            // entry without the trailing "^".
            override fun editMedsLog(position: Int) {
                editMedsPosition = position
                val medis = medsLogList[position]
                val bundle = Bundle()
                bundle.putBoolean("AddFlag", false)
                bundle.putString("Meds", "${medis.getZMEDISNAME()}|${medis.getZDOSAGE()}|${medis.getZMEDISUNIT()}")
                startActivityResult(AddMedsLogActivity::class.java, 1004, bundle)
            }
        })
        findViewById<RecyclerView>(R.id.rv_addlog_log).adapter = medsLogAdapter

        // In edit mode the rows are also filled from whatever ztbLogs holds when the adapter is
        // created.
        if (!addFlag) {
            setAdapterData()
        }
    }

    /**
     * Builds the integer wheel, 93..108 for ℉ (16 items) or 33..42 for ℃ (10 items), and a decimal
     * wheel whose list shrinks at the ends. Under ℃, 33 allows only ".9" and 42 only ".0" to ".2",
     * giving 33.9 to 42.2. Under ℉, 108 allows only ".0". The same narrowing runs when a wheel is
     * picked and when the wheels are first placed from currentTemp.
     */
    @SuppressLint("SetTextI18n")
    private fun initTempLoopView() {
        var leftList = ArrayList<String>()
        // A local var that the listeners below capture and reassign, so each read sees the list
        // most recently set on the decimal wheel.
        var rightList: ArrayList<String> = arrayListOf(".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9")

        if (ztbSetting.getZUNITC() != 0) {
            for (i in 93..108) {
                leftList.add(i.toString())
            }
            // The outer wheels get one blank item in either unit.
            setLoopView(findViewById(R.id.lpv_temp_zero), arrayListOf(" "), 16f)
            setLoopView(findViewById(R.id.lpv_temp_third), arrayListOf(" "), 16f)
        } else {
            for (i in 33..42) {
                leftList.add(i.toString())
            }
            setLoopView(findViewById(R.id.lpv_temp_zero), arrayListOf(" "), 16f)
            setLoopView(findViewById(R.id.lpv_temp_third), arrayListOf(" "), 16f)
        }

        // The decimal wheel is narrowed at the ends of the allowed range
        setLoopView(findViewById(R.id.lpv_temp_first), leftList, 16f)
        findViewById<LoopView>(R.id.lpv_temp_first).setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                if (ztbSetting.getZUNITC() != 0) {
                    if (index == leftList.size - 1) {
                        // The narrowed list is swapped in after 200 ms. The 250 ms post below then
                        // reads rightList, so it indexes the list already on the wheel.
                        mHandler.postDelayed({
                            rightList = arrayListOf(".0")
                            setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
                        }, 200)
                    } else {
                        rightList = arrayListOf(".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9")
                        setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
                    }
                } else {
                    if (index == 0) {
                        rightList = arrayListOf(".9")
                        setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
                    } else if (index == leftList.size - 1) {
                        mHandler.postDelayed({
                            rightList = arrayListOf(".0", ".1", ".2")
                            setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
                        }, 200)
                    } else {
                        rightList = arrayListOf(".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9")
                        setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
                    }
                }

                mHandler.postDelayed({
                    // Joins the two wheels as text, for example "37" and ".5" into "37.5". It
                    // writes the label, ZTEMPF, ZTEMP without a space, currentTemp, the ruler and
                    // the status icon.
                    val temp = "${leftList[index]}${rightList[findViewById<LoopView>(R.id.lpv_temp_second).selectedItem]}"
                    findViewById<TextView>(R.id.tv_addlog_temp).text = temp + " " + tempUnit
                    ztbLogs.setZTEMPF(temp.toFloat())
                    ztbLogs.setZTEMP(temp + tempUnit)
                    currentTemp = temp.toDouble()
                    if (ztbSetting.getZUNITC() != 0) {
                        findViewById<RulerView>(R.id.rlv_addlog_temp).setValue(ztbLogs.getZTEMPF()!!, 93f, 108f, 0.1f)
                    } else {
                        findViewById<RulerView>(R.id.rlv_addlog_temp).setValue(ztbLogs.getZTEMPF()!!, 33.9f, 42.2f, 0.1f)
                    }
                    // ZTEMPF is a Float, so it passes through its text to reach the Double that
                    // setTempIv takes.
                    setTempIv(ztbLogs.getZTEMPF().toString().toDouble())
                }, 250)
            }
        })

        // Reads the integer from the other wheel's selected item and joins it to the picked
        // decimal, with the same updates as above.
        findViewById<LoopView>(R.id.lpv_temp_second).setListener(object : OnItemSelectedListener {
            override fun onItemSelected(index: Int) {
                val temp = "${leftList[findViewById<LoopView>(R.id.lpv_temp_first).selectedItem]}${rightList[index]}"
                findViewById<TextView>(R.id.tv_addlog_temp).text = temp + " " + tempUnit
                ztbLogs.setZTEMPF(temp.toFloat())
                ztbLogs.setZTEMP(temp + tempUnit)
                currentTemp = temp.toDouble()
                if (ztbSetting.getZUNITC() != 0) {
                    findViewById<RulerView>(R.id.rlv_addlog_temp).setValue(ztbLogs.getZTEMPF()!!, 93f, 108f, 0.1f)
                } else {
                    findViewById<RulerView>(R.id.rlv_addlog_temp).setValue(ztbLogs.getZTEMPF()!!, 33.9f, 42.2f, 0.1f)
                }
                setTempIv(ztbLogs.getZTEMPF().toString().toDouble())
            }
        })

        // The start positions come from the text of currentTemp. For example 36.5 splits into "36"
        // and "5", giving index 3 in 33..42 and then ".5" in rightList.
        val splitResult = currentTemp.toString().split(".")
        val index = leftList.indexOf(splitResult[0])
        if (index != 0) {
            findViewById<LoopView>(R.id.lpv_temp_first).setCurrentPosition(index)
        } else {
            findViewById<LoopView>(R.id.lpv_temp_first).setInitPosition(index)
            findViewById<LoopView>(R.id.lpv_temp_first).setCurrentPosition(index)
        }
        // The decimal list for the initial integer is narrowed the same way as in the listener, so
        // a reading of 42.1 ℃ lands on a three-item list.
        if (ztbSetting.getZUNITC() != 0) {
            if (index == leftList.size - 1) {
                mHandler.postDelayed({
                    rightList = arrayListOf(".0")
                    setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
                }, 200)
            } else {
                rightList = arrayListOf(".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9")
                setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
            }
        } else {
            if (index == 0) {
                rightList = arrayListOf(".9")
                setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
            } else if (index == leftList.size - 1) {
                mHandler.postDelayed({
                    rightList = arrayListOf(".0", ".1", ".2")
                    setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
                }, 200)
            } else {
                rightList = arrayListOf(".0", ".1", ".2", ".3", ".4", ".5", ".6", ".7", ".8", ".9")
                setLoopView(findViewById(R.id.lpv_temp_second), rightList, 16f)
            }
        }

        // Runs after the 200 ms swap so the search uses the narrowed list. For 33.9 ℃ the list is
        // [".9"], the index is 0, and the setInitPosition path is taken.
        mHandler.postDelayed({
            val index = rightList.indexOf(".${splitResult[1]}")
            if (index != 0) {
                findViewById<LoopView>(R.id.lpv_temp_second).setCurrentPosition(index)
            } else {
                findViewById<LoopView>(R.id.lpv_temp_second).setInitPosition(index)
                findViewById<LoopView>(R.id.lpv_temp_second).setCurrentPosition(index)
            }
        }, 250)
    }

    /**
     * Title text depends on addFlag. The left action leaves without saving and the right action
     * saves.
     */
    private fun initTitle() {
        if (addFlag) {
            findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.AddLog)
        } else {
            findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.EditLog)
        }

        findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Cancel)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.titleright_tv).text = getString(R.string.Save)
        findViewById<ImageView>(R.id.titleright_iv).visibility = View.GONE
        findViewById<ImageView>(R.id.titleleft_iv).visibility = View.GONE
        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.titleright_llayout).setOnClickListener {
            saveData()
        }
    }

    /**
     * The number is read back from the temperature label, since the ruler, wheels and initLog all
     * write it. ZTEMP is saved with a space, for example "37.5 ℃". The date goes through
     * javaToIosTime and the position is taken from its label. The log is then inserted or updated
     * by addFlag, and the screen closes.
     */
    private fun saveData() {
        currentTemp = findViewById<TextView>(R.id.tv_addlog_temp).text.toString().getNumberStr()
        ztbLogs.setZTEMP(currentTemp.toString() + " " + tempUnit)
        ztbLogs.setZTEMPF(currentTemp.toFloat())
        ztbLogs.setZDATETIME(javaToIosTime(currentTime))
        ztbLogs.setZPOSITION(findViewById<TextView>(R.id.tv_addlog_position).text.toString())

        if (addFlag) {
            logsViewModel.insertZTB_LOGS(ztbLogs)
        } else {
            logsViewModel.updateZTB_LOGS(ztbLogs)
        }
        finish()
    }

    /**
     * Parses ZADDMEDICINEALOG by splitting on "^" and skipping the last piece, which is the text
     * after the final "^". For example "A|1|mg^B|2|ml^" gives ["A|1|mg", "B|2|ml", ""] and two
     * rows. Each kept piece needs three "|" fields: name, dosage and unit.
     */
    private fun setAdapterData() {
        medsLogList.clear()
        if (ztbLogs.getZADDMEDICINEALOG() != null && !ztbLogs.getZADDMEDICINEALOG().isNullOrBlank()) {
            val medis: List<String> = ztbLogs.getZADDMEDICINEALOG()!!.split("^")
            for (i in medis.indices) {
                if (i != medis.size - 1) {
                    val singleMedis: List<String> = medis[i].split("|")
                    val ztbMedis: ZTB_MEDIS = ZTB_MEDIS()
                    ztbMedis.setZMEDISNAME(singleMedis[0])
                    ztbMedis.setZDOSAGE(singleMedis[1])
                    ztbMedis.setZMEDISUNIT(singleMedis[2])
                    medsLogList.add(ztbMedis)
                }
            }
            medsLogAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Reads Z_PK; a missing extra or any exception leaves zpk at 0, which means add mode. The
     * observer replaces ztbLogs and reruns initLog on each emission. Profile and setting must be
     * loaded here because initLog and setTempIv read them.
     */
    override fun initData() {
        val intent: Intent = this.intent
        val bundle: Bundle? = intent.extras

        try {
            if (bundle != null) {
                zpk = bundle.getInt("Z_PK", 0)
            }
        } catch (e: Exception) {
        }

        if (zpk != 0) addFlag = false

        dateFormat = DateFormatUtils.getYeartoMinute(this)

        positionList = ArrayList(
            listOf(
                getString(R.string.Ear),
                getString(R.string.Forehead),
                getString(R.string.Neck),
                getString(R.string.Oral),
                getString(R.string.Rectum),
                getString(R.string.Underarm)
            )
        )
        positionImgList = ArrayList(
            listOf(
                getDrawable(R.drawable.icon_ear2x)!!,
                getDrawable(R.drawable.icon_forehead2x)!!,
                getDrawable(R.drawable.icon_neck2x)!!,
                getDrawable(R.drawable.icon_oral2x)!!,
                getDrawable(R.drawable.icon_rectum2x)!!,
                getDrawable(R.drawable.icon_underarm2x)!!
            )
        )

        // initView calls queryZTB_LOGS on this view model, so it must exist before initView runs.
        logsViewModel = ViewModelProvider(this).get(LogsViewModel::class.java)
        logsViewModel.data.observe(this, object : Observer<ZTB_LOGS?> {
            override fun onChanged(log: ZTB_LOGS?) {
                ztbLogs = log!!
                initLog()
            }
        })
        ztbProfile = logsViewModel.getZtbProfile()
        ztbSetting = logsViewModel.getZTB_SETTING()
    }

    override fun initLayout(): Int {
        return R.layout.activity_addlog
    }

    /**
     * initLoopView must run before initLog because initLog moves the wheels it builds. A new log
     * fills the form at once, while an edit waits for the queried log to reach the observer.
     */
    override fun initView() {
        initAdUtils(findViewById<FrameLayout>(R.id.flayout_ad))
        initTitle()
        initCustomDialog()
        initLoopView()
        if (addFlag) initLog() else logsViewModel.queryZTB_LOGS(zpk)
        initRecyclerView()
    }

    /**
     * The date and position rows share one picker panel and switch which wheel it shows. The
     * temperature label opens the temperature wheels and rebuilds them from currentTemp.
     */
    override fun setOnClick() {
        findViewById<SetItemView>(R.id.sv_addlog_date).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.llayout_addlog_picker).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_addlog_pickername).text = getString(R.string.DateTime)
                findViewById<View>(R.id.lpv_addlog_temp).visibility = View.GONE
                findViewById<DateLoopView>(R.id.dlpv_addlog_date).visibility = View.VISIBLE
                findViewById<LoopView>(R.id.lpv_addlog_position).visibility = View.GONE
            }
        })

        findViewById<LinearLayout>(R.id.llayout_addlog_position).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.llayout_addlog_picker).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_addlog_pickername).text = getString(R.string.Position)
                findViewById<View>(R.id.lpv_addlog_temp).visibility = View.GONE
                findViewById<DateLoopView>(R.id.dlpv_addlog_date).visibility = View.GONE
                findViewById<LoopView>(R.id.lpv_addlog_position).visibility = View.VISIBLE
            }
        })

        findViewById<TextView>(R.id.tv_addlog_temp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findViewById<LinearLayout>(R.id.llayout_addlog_picker).visibility = View.GONE
                findViewById<View>(R.id.lpv_addlog_temp).visibility = View.VISIBLE
                initTempLoopView()
            }
        })

        // Sends the current symptoms, if any, with request 1003; the reply is handled in
        // onActivityResult.
        findViewById<SetItemView>(R.id.sv_addlog_symptoms).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putBoolean("selectSymFlag", true)
                if (ztbLogs.getZSYMPTOMS() != null && !ztbLogs.getZSYMPTOMS().isNullOrBlank()) {
                    bundle.putString("ZSYMPTOMS", ztbLogs.getZSYMPTOMS())
                }
                startActivityResult(SymptomsActivity::class.java, 1003, bundle)
            }
        })

        findViewById<LinearLayout>(R.id.llayout_addlog_medlog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Resetting to -1 makes the 1004 result append a new medicine instead of replacing
                // a row.
                editMedsPosition = -1
                val bundle = Bundle()
                bundle.putBoolean("AddFlag", true)
                startActivityResult(AddMedsLogActivity::class.java, 1004)
            }
        })

        // Passes the existing note, if any, with request 1002.
        findViewById<LinearLayout>(R.id.llayout_addlog_note).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                if (ztbLogs.getZADDNOTE() != null && !ztbLogs.getZADDNOTE().isNullOrBlank()) {
                    bundle.putString("Note", ztbLogs.getZADDNOTE())
                }
                startActivityResult(NoteActivity::class.java, 1002, bundle)
            }
        })

        findViewById<ImageView>(R.id.iv_addlog_done).setOnClickListener {
            findViewById<LinearLayout>(R.id.llayout_addlog_picker).visibility = View.GONE
        }

        findViewById<ImageView>(R.id.iv_temp_done).setOnClickListener {
            findViewById<View>(R.id.lpv_addlog_temp).visibility = View.GONE
        }

        var lastTime = 0L
        // The ruler writes only the label and currentTemp, not ztbLogs; saveData later takes the
        // value from the label. Open temperature wheels are rebuilt so they follow the ruler.
        findViewById<RulerView>(R.id.rlv_addlog_temp).setOnValueChangeListener(object : RulerView.OnValueChangeListener {
            override fun onValueChange(value: Float) {
                lastTime = System.currentTimeMillis()
                val temp = value.toOneDecimal()
                // The label and the value kept are both rounded to one decimal.
                currentTemp = temp.toDouble()
                findViewById<TextView>(R.id.tv_addlog_temp).text = "$temp $tempUnit"

                if (findViewById<View>(R.id.lpv_addlog_temp).visibility == View.VISIBLE) {
                    initTempLoopView()
                }
                setTempIv(currentTemp)
            }
        })
    }

    /**
     * Chooses the low, high or normal icon by comparing the reading with the profile's current
     * minimum and maximum. A value equal to either bound counts as normal, and the reading is
     * compared in the display unit as it stands.
     */
    @SuppressLint("SetTextI18n")
    fun setTempIv(currentTemp: Double) {
        if (currentTemp < ztbProfile.getCurrentMinTemp()) {
            findViewById<ImageView>(R.id.iv_addlog_temp).setImageDrawable(getDrawable(R.drawable.icon_temp_low2x))
        } else if (currentTemp > ztbProfile.getCurrentMaxTemp()) {
            findViewById<ImageView>(R.id.iv_addlog_temp).setImageDrawable(getDrawable(R.drawable.icon_temp_high2x))
        } else {
            findViewById<ImageView>(R.id.iv_addlog_temp).setImageDrawable(getDrawable(R.drawable.icon_temp_normal2x))
        }
    }

    /**
     * Each branch needs the request code and the result code to be equal.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002 && resultCode == 1002) {
            val note = data!!.getStringExtra("Note")
            ztbLogs.setZADDNOTE(note)
            findViewById<TextView>(R.id.tv_addlog_note).text = note
        }

        // A blank reply clears the symptoms. Otherwise the label follows the same rule as initLog,
        // so "A|B|C" shows a count of 2.
        if (requestCode == 1003 && resultCode == 1003) {
            val symptoms = data!!.getStringExtra("Symptoms")!!
            if (!symptoms.isNullOrBlank()) {
                ztbLogs.setZSYMPTOMS(symptoms)
                val symptomsList = symptoms.split("|")
                if (symptomsList.size >= 3) {
                    findViewById<SetItemView>(R.id.sv_addlog_symptoms).getRightTv().text =
                        getString(R.string.dlselected, getString(R.string.dlsympotms, (symptomsList.size - 1).toString()))
                } else {
                    findViewById<SetItemView>(R.id.sv_addlog_symptoms).getRightTv().text = symptomsList[0]
                }
            } else {
                ztbLogs.setZSYMPTOMS("")
                findViewById<SetItemView>(R.id.sv_addlog_symptoms).getRightTv().text = ""
            }
        }

        // An edit replaces the remembered row and writes every row back to the string. An add
        // appends the reply plus "^" to the existing string, so "A|1|mg^" plus "B|2|ml" gives
        // "A|1|mg^B|2|ml^". Either way setAdapterData then rebuilds the list from the string.
        if (requestCode == 1004 && resultCode == 1004) {
            val meds = data!!.getStringExtra("meds")!!
            if (!meds.isNullOrBlank()) {
                if (editMedsPosition != -1 && medsLogList.size != 0) {
                    val fields: List<String> = meds.split("|")
                    val ztbMeds = ZTB_MEDIS()
                    ztbMeds.setZMEDISNAME(fields[0])
                    ztbMeds.setZDOSAGE(fields[1])
                    ztbMeds.setZMEDISUNIT(fields[2])
                    medsLogList[editMedsPosition] = ztbMeds

                    val medsMessageBuilder: StringBuilder = StringBuilder()
                    for (medis: ZTB_MEDIS in medsLogList) {
                        medsMessageBuilder.append("${medis.getZMEDISNAME()}|${medis.getZDOSAGE()}|${medis.getZMEDISUNIT()}^")
                    }
                    ztbLogs.setZADDMEDICINEALOG(medsMessageBuilder.toString())
                } else {
                    val existingMeds = ztbLogs.getZADDMEDICINEALOG().let {
                        if (it != null && !it.isBlank()) ztbLogs.getZADDMEDICINEALOG() else ""
                    }
                    val newMeds = meds.let {
                        if (existingMeds!!.isBlank()) "$it^" else "$existingMeds$it^"
                    }
                    ztbLogs.setZADDMEDICINEALOG(newMeds)
                }
                setAdapterData()
            }
        }
    }

    /**
     * Hides both the shared picker panel and the temperature wheels.
     */
    override fun disMissView() {
        findViewById<LinearLayout>(R.id.llayout_addlog_picker).visibility = View.GONE
        findViewById<View>(R.id.lpv_addlog_temp).visibility = View.GONE
    }

    override fun finish() {
        super.finish()
        // The downOut transition plays only when leaving add mode.
        if (addFlag) downOut()
    }

    /**
     * The left button only closes the dialog; the right button's listener is set for each delete
     * in deleteMedsLog.
     */
    override fun initCustomDialog() {
        super.initCustomDialog()
        customDialog.getTitleTv().visibility = View.GONE
        customDialog.getLeftTv().setTextColor(loadColor(R.color.titleColor))
        customDialog.getRightTv().setTextColor(loadColor(R.color.titleColor))
        customDialog.getLeftTv().setOnClickListener { customDialog.disMiss() }
    }
}
