package com.velrevio.tempstatistics.ui.activity.setting.profile

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.utils.SystemUtil

/**
 * Edits one free-text note. The caller may pass the current text as "Note"; Save returns the text
 * under "Note" with result code 1002, Cancel returns nothing.
 */
class NoteActivity : TempStatisticsBaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_note
    }

    override fun initView() {
        initTitle()
        val note = intent.extras?.getString("Note")
        if (!note.isNullOrBlank()) {
            findViewById<EditText>(R.id.et_note).setText(note)
            findViewById<EditText>(R.id.et_note).setSelection(note.length)
        }
        findViewById<EditText>(R.id.et_note).requestFocus()
        setSoftInput(findViewById<LinearLayout>(R.id.llayout_root))
        editTextList = arrayListOf(findViewById(R.id.et_note))
    }

    private fun initTitle() {
        findViewById<AppCompatTextView>(R.id.titletoolbar_tv).text = getString(R.string.Note)
        findViewById<TextView>(R.id.titleleft_tv).text = getString(R.string.Cancel)
        findViewById<TextView>(R.id.titleleft_tv).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.titleright_tv).text = getString(R.string.Save)
        findViewById<ImageView>(R.id.titleleft_iv).visibility = View.GONE
        findViewById<ImageView>(R.id.titleright_iv).visibility = View.GONE
        findViewById<LinearLayout>(R.id.titleleft_llayout).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.titleright_llayout).setOnClickListener {
            val intent = Intent()
            intent.putExtra("Note", findViewById<EditText>(R.id.et_note).text.toString())
            setResult(1002, intent)
            finish()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setOnClick() {
        // A touch anywhere on the page opens the keyboard for the note; the page still scrolls.
        findViewById<ScrollView>(R.id.sv_note).setOnTouchListener { _, _ ->
            SystemUtil.showEdittextKeyboard(findViewById(R.id.et_note), this)
            false
        }
    }
}
