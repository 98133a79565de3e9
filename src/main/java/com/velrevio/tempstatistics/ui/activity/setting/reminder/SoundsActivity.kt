package com.velrevio.tempstatistics.ui.activity.setting.reminder

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.SoundsAdapter
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity

import kotlinx.android.synthetic.main.activity_sounds.*

/**
 * Reminder sound picker: "selectNum" in marks the current sound; a tap marks another one, and the
 * screen answers AddReminderActivity with result 1001 and the index in "selectNum".
 */
class SoundsActivity : TempStatisticsBaseActivity() {

    private var selectNum = 0

    override fun initLayout(): Int {
        return R.layout.activity_sounds
    }

    override fun initData() {
        selectNum = intent.getIntExtra("selectNum", 0)
    }

    override fun initView() {
        titletoolbar_tv.text = getString(R.string.Sound)
        titleleft_tv.text = getString(R.string.Back)
        titleleft_llayout.setOnClickListener { finish() }
        val adapter = SoundsAdapter(this, arrayListOf(
            getString(R.string.Default),
            getString(R.string.Ascending),
            getString(R.string.Lark),
            getString(R.string.Mbira),
            getString(R.string.Piano),
            getString(R.string.Warbler)
        ))
        adapter.changeSelect(selectNum)
        rv_sounds.layoutManager = LinearLayoutManager(this)
        rv_sounds.adapter = adapter
        // SoundsAdapter has no click listener of its own, so each row gets one as it appears.
        rv_sounds.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener {
                    selectNum = rv_sounds.getChildAdapterPosition(view)
                    adapter.changeSelect(selectNum)
                    setResult(1001, Intent().putExtra("selectNum", selectNum))
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {
            }
        })
    }
}
