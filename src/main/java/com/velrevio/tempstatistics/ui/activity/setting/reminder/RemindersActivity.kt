/*
 * Lists the saved reminders under sticky headers grouped by profile name, and lets the user delete
 * one by swiping or open one for editing by tapping. initView sets up the title bar, list and
 * swipe menu, then asks the view model for reminders; it needs reminderViewModel, which initData
 * assigns. The observer in initData copies each result into reminderList, which both the header
 * listener and the delete and click handlers index by position. updateFlag records that the
 * add/edit screen was opened, so onResume reloads the list once on return.
 */
package com.velrevio.tempstatistics.ui.activity.setting.reminder

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.gavin.com.library.PowerfulStickyDecoration
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.adapter.ReminderAdapter
import com.velrevio.tempstatistics.base.loadColor
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity
import com.velrevio.tempstatistics.castreceiver.ClockReceiver
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER
import com.velrevio.tempstatistics.utils.dateutil.AlarmClockUtils
import com.velrevio.tempstatistics.utils.fileutil.DensityUtil
import com.velrevio.tempstatistics.viewmodel.ReminderViewModel

import com.gavin.com.library.listener.PowerGroupListener
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem

import kotlinx.android.synthetic.main.activity_reminders.*
import kotlinx.android.synthetic.main.decoration_reminder.view.*

import java.util.ArrayList

class RemindersActivity : TempStatisticsBaseActivity() {

    private lateinit var reminderViewModel: ReminderViewModel

    private lateinit var reminderAdapter: ReminderAdapter
    /**
     * Refilled in place by the observer and shrunk on delete, so its positions must stay in step
     * with the adapter's rows.
     */
    private var reminderList = ArrayList<ZTB_REMINDER>()

    private lateinit var swipeMenuCreator: SwipeMenuCreator

    /**
     * Set before AddReminderActivity is launched and consumed once in onResume.
     */
    private var updateFlag = false

    override fun initData() {
        reminderViewModel = ViewModelProvider(this).get(ReminderViewModel::class.java)
        // Each result toggles the empty-state label, replaces the list contents, refreshes the
        // adapter and rebuilds the headers, since group names come from the list.
        reminderViewModel.dataList.observe(this, Observer<ArrayList<ZTB_REMINDER>> { reminders ->
            if (reminders.size > 0) {
                tv_reminder_nodata.visibility = View.GONE
            } else {
                tv_reminder_nodata.visibility = View.VISIBLE
            }
            reminderList.clear()
            reminderList.addAll(reminders)
            reminderAdapter.notifyDataSetChanged()
            initItemDecoration()
        })
    }

    override fun initLayout(): Int {
        return R.layout.activity_reminders
    }

    override fun setOnClick() {
    }

    private var decoration: PowerfulStickyDecoration ?= null
    /**
     * Called after every list change; the previous decoration is removed first so two sets of
     * headers are never drawn at once.
     */
    private fun initItemDecoration() {
        val decorationListener = object : PowerGroupListener {
            // The name returned here serves as the row's group key and as its header label.
            override fun getGroupName(position: Int): String? {
                return reminderList[position].zprofilename.toString()
            }

            override fun getGroupView(position: Int): View? {
                val view = LayoutInflater.from(this@RemindersActivity).inflate(R.layout.decoration_reminder, null, false)
                view.tv_decoration_reminder.text = reminderList[position].zprofilename.toString()
                return view
            }
        }
        if (decoration != null) {
            srv_reminders.removeItemDecoration(decoration!!)
        }
        // group header height and background color (the builder also gives the header paint that color)
        val color = loadColor(R.color.bgColor)
        decoration = PowerfulStickyDecoration.Builder.init(decorationListener)
            .setGroupHeight(DensityUtil.dip2px(this, 40f)).setGroupBackground(color).build()
        srv_reminders.addItemDecoration(decoration!!)
    }

    private fun initRecyclerView() {
        swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType ->
            val deleteItem = SwipeMenuItem(this)
            deleteItem.setBackgroundColor(Color.WHITE)
            deleteItem.setTextSize(14)
            deleteItem.setText("Delete")
            deleteItem.setTextColorResource(R.color.colorRed)
            // The delete button is 20% of the display width, e.g. 216 px on a 1080 px wide screen.
            val width = DensityUtil.getDisplayMetricsWidth(baseContext)
            val height = DensityUtil.dip2px(baseContext, 60f)
            deleteItem.setWidth((width * 0.2).toInt())
            deleteItem.setHeight(height)
            rightMenu.menuItems.add(deleteItem)
        }
        srv_reminders.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge.closeMenu()
            val reminder = reminderList[adapterPosition]
            // Deletes the database row, then cancels its alarms; each reminder owns the IDs z_PK *
            // 8 + day for days 1 to 7, so z_PK 3 uses 25 to 31 and z_PK 4 starts at 33, with no
            // overlap.
            reminderViewModel.deleteReminder(reminder.z_PK)
            for (day in 1..7) {
                AlarmClockUtils.stopReminder(this, reminder.z_PK * 8 + day, ClockReceiver::class.java)
            }
            // The row is dropped locally rather than reloading from the view model.
            reminderList.removeAt(adapterPosition)
            reminderAdapter.notifyDataSetChanged()
            initItemDecoration()
        }
        srv_reminders.setOnItemClickListener { itemView, position ->
            updateFlag = true
            val reminder = reminderList[position]
            val bundle = Bundle()
            // The primary key under "Z_PK" tells AddReminderActivity which reminder to edit.
            bundle.putInt("Z_PK", reminder.z_PK)
            startActivityIntent(AddReminderActivity::class.java, bundle)
        }
        srv_reminders.setSwipeMenuCreator(swipeMenuCreator)
        reminderAdapter = ReminderAdapter(this, reminderList)
        srv_reminders.layoutManager = LinearLayoutManager(this)
        srv_reminders.adapter = reminderAdapter
        initItemDecoration()
    }

    private fun initTitle() {
        titletoolbar_tv.text = getString(R.string.Reminders)
        titleleft_tv.setTextColor(Color.WHITE)
        titleleft_iv.setImageDrawable(getDrawable(R.drawable.home_nav_btn_left2x))
        titleleft_tv.text = getString(R.string.Settings)
        titleright_iv.setImageDrawable(getDrawable(R.drawable.nav_btn_add2x))
        titleleft_llayout.setOnClickListener { finish() }
        titleright_llayout.setOnClickListener {
            updateFlag = true
            // No bundle is passed here, unlike the item click, so the form opens for a new
            // reminder.
            startActivityIntent(AddReminderActivity::class.java)
            downIn()
        }
    }

    override fun initView() {
        initAdUtils(flayout_ad)
        initTitle()
        initRecyclerView()
        // Results arrive through the observer registered in initData.
        reminderViewModel.queryReminderList()
    }

    override fun onResume() {
        super.onResume()
        // Reload only after returning from the add/edit screen; clearing the flag first keeps
        // later resumes from querying again.
        if (updateFlag) {
            updateFlag = false
            reminderViewModel.queryReminderList()
        }
    }
}
