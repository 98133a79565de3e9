package com.velrevio.tempstatistics.ui.activity.setting.passcode

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.utils.customview.SetItemView
import com.velrevio.tempstatistics.utils.customview.passcode.NumberKeyboardView
import com.velrevio.tempstatistics.utils.customview.passcode.PassCodeView

/**
 * Sets up the app lock. It writes the prefs that BaseActivity.lockActivity and UnLockActivity read:
 * "zAutolock" (Int, 1 = on), "passCode" (String, 4 digits), "lockTime" (Long ms since the app was
 * left) and "useFingerprint" (Boolean).
 * Turning the lock on asks for a new code twice; turning it off or changing the code first asks for
 * the current code.
 */
class PassCodeActivity : TempStatisticsBaseActivity() {
    private val passcodeSb = StringBuilder()
    private lateinit var pvList: ArrayList<PassCodeView>
    private var step = STEP_NONE
    private var newCode = ""
    private val lockTimes = longArrayOf(0L, 60000L, 300000L, 900000L, 3600000L)
    private lateinit var lockTimeNames: Array<String>

    override fun initLayout(): Int {
        return R.layout.activity_passcode
    }

    override fun initData() {
        super.initData()
        lockTimeNames = arrayOf(
            getString(R.string.Immediately), getString(R.string.After1minute),
            getString(R.string.After5minutes), getString(R.string.After15minutes),
            getString(R.string.After1hour)
        )
        pvList = arrayListOf(
            findViewById(R.id.pv_passcode_1), findViewById(R.id.pv_passcode_2),
            findViewById(R.id.pv_passcode_3), findViewById(R.id.pv_passcode_4)
        )
    }

    override fun initView() {
        super.initView()
        initTitle()
        showSettings()
    }

    private fun initTitle() {
        findViewById<ImageView>(R.id.titleright_iv).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.Passcode)
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).setTextColor(Color.WHITE)
        findViewById<ImageView>(R.id.titleleft_iv).visibility = View.GONE
        findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Settings)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)
        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener {
            // While a code is being typed, the title button leaves the typing and keeps the prefs.
            if (step != STEP_NONE) {
                showSettings()
            } else {
                finish()
            }
        }
    }

    override fun setOnClick() {
        findViewById<SetItemView>(R.id.sv_passcode_onoff).setOnClickListener {
            showInput(if (lockOn()) STEP_OFF else STEP_NEW)
        }
        findViewById<SetItemView>(R.id.sv_passcode_change).setOnClickListener {
            showInput(STEP_CHANGE)
        }
        findViewById<SetItemView>(R.id.sv_passcode_locktime).setOnClickListener {
            AlertDialog.Builder(this).setTitle(getString(R.string.RequirePasscode))
                .setItems(lockTimeNames) { dialog, which ->
                    spUtils.putValue("lockTime", lockTimes[which])
                    dialog.dismiss()
                    showSettings()
                }.create().show()
        }
        findViewById<SetItemView>(R.id.sv_passcode_fingerprint).setOnClickListener {
            spUtils.putValue("useFingerprint", !(spUtils.getValue("useFingerprint", false) as Boolean))
            showSettings()
        }
        findViewById<NumberKeyboardView>(R.id.nkv_passcode).setOnNumberClickListener(object :
            NumberKeyboardView.OnNumberClickListener {
            override fun onNumberReturn(number: String) {
                if (passcodeSb.length < 4) {
                    passcodeSb.append(number)
                    pvList[passcodeSb.length - 1].setCodeShape(true)
                    findViewById<TextView>(R.id.tv_passcode_tips).text = ""
                    if (passcodeSb.length == 4) {
                        codeEntered(passcodeSb.toString())
                    }
                }
            }

            override fun onNumberDelete() {
                if (passcodeSb.isNotEmpty()) {
                    passcodeSb.deleteCharAt(passcodeSb.length - 1)
                    pvList[passcodeSb.length].setCodeShape(false)
                }
            }
        })
    }

    private fun lockOn(): Boolean = spUtils.getValue("zAutolock", 0) as Int == 1

    /**
     * A complete 4-digit code for the current step.
     */
    private fun codeEntered(code: String) {
        clearCode()
        val oldCode = spUtils.getValue("passCode", "") as String
        when (step) {
            STEP_NEW -> {
                newCode = code
                setStep(STEP_CONFIRM)
            }
            STEP_CONFIRM -> {
                if (code == newCode) {
                    spUtils.putValue("passCode", code)
                    spUtils.putValue("zAutolock", 1)
                    showSettings()
                } else {
                    setStep(STEP_NEW)
                    findViewById<TextView>(R.id.tv_passcode_tips).text =
                        getString(R.string.Thepasscodedoesnotmatchtryagain)
                }
            }
            STEP_OFF, STEP_CHANGE -> {
                if (code != oldCode) {
                    findViewById<TextView>(R.id.tv_passcode_tips).text =
                        getString(R.string.Thepasscodedoesnotmatchtryagain)
                } else if (step == STEP_OFF) {
                    spUtils.putValue("zAutolock", 0)
                    showSettings()
                } else {
                    setStep(STEP_NEW)
                }
            }
        }
    }

    private fun clearCode() {
        passcodeSb.setLength(0)
        for (pv in pvList) {
            pv.setCodeShape(false)
        }
    }

    private fun setStep(newStep: Int) {
        step = newStep
        findViewById<TextView>(R.id.tv_passcode_title).text = getString(
            when (newStep) {
                STEP_NEW -> R.string.Enteranewpasscode
                STEP_CONFIRM -> R.string.Reenteryourpasscode
                else -> R.string.Enteryourpasscode
            }
        )
    }

    private fun showInput(newStep: Int) {
        clearCode()
        setStep(newStep)
        findViewById<TextView>(R.id.tv_passcode_tips).text = ""
        findViewById<LinearLayout>(R.id.llayout_passcode_set).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llayout_passcode_input).visibility = View.VISIBLE
    }

    /**
     * The rows as the prefs stand: change, delay and fingerprint only while the lock is on; the
     * fingerprint row only where the device has a sensor with an enrolled finger.
     */
    private fun showSettings() {
        step = STEP_NONE
        clearCode()
        findViewById<LinearLayout>(R.id.llayout_passcode_input).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llayout_passcode_set).visibility = View.VISIBLE
        val on = lockOn()
        findViewById<SetItemView>(R.id.sv_passcode_onoff).setLeftText(
            getString(if (on) R.string.TurnPasscodeOff else R.string.TurnPasscodeOn)
        )
        findViewById<SetItemView>(R.id.sv_passcode_change).visibility = if (on) View.VISIBLE else View.GONE
        findViewById<SetItemView>(R.id.sv_passcode_locktime).visibility = if (on) View.VISIBLE else View.GONE
        val lockTime = spUtils.getValue("lockTime", 0L) as Long
        val index = lockTimes.indexOf(lockTime)
        findViewById<SetItemView>(R.id.sv_passcode_locktime).setRightText(
            if (index >= 0) lockTimeNames[index] else ""
        )
        val fingerprint = FingerprintManagerCompat.from(this)
        val canFingerprint = fingerprint.isHardwareDetected && fingerprint.hasEnrolledFingerprints()
        findViewById<SetItemView>(R.id.sv_passcode_fingerprint).visibility =
            if (on && canFingerprint) View.VISIBLE else View.GONE
        findViewById<SetItemView>(R.id.sv_passcode_fingerprint).setRightText(
            getString(if (spUtils.getValue("useFingerprint", false) as Boolean) R.string.ON else R.string.OFF)
        )
    }

    override fun onBackPressed() {
        if (step != STEP_NONE) {
            showSettings()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        private const val STEP_NONE = 0
        private const val STEP_NEW = 1
        private const val STEP_CONFIRM = 2
        private const val STEP_OFF = 3
        private const val STEP_CHANGE = 4
    }
}
