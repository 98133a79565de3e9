/*
 * Feeds a grid of day cells from dataList, reusing each cell's view and keeping its holder in the
 * view's tag. For each cell, getView formats the date, scans allLogs for a reading between the
 * day's start and end times, and draws the highlight when the position equals select. setSelect
 * stores a new index and redraws, and redrawing the selected cell is what calls the listener.
 * getSelectDate reads the same index. The listener has to be set before the grid draws, or the
 * first selection is never reported.
 */
package com.velrevio.tempstatistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.toEndTime
import com.velrevio.tempstatistics.base.toStartTime
import com.velrevio.tempstatistics.data.LogsGvData
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

/**
 * The Logs tab's week: one cell per day (weekday, day of month), a mark on days that hold a
 * reading of allLogs, and the selected day highlighted. Whenever the selected cell is drawn its
 * date goes to the listener, which makes it the screen's current day.
 */
class LogsGvAdapter(mContext: Context, dataList: ArrayList<LogsGvData>, allLogs: ArrayList<ZTB_LOGS>)
    : BaseAdapter() {

    var mContext = mContext
    var dataList = dataList
    var allLogs = allLogs
    /**
     * Index into dataList of the highlighted day. It starts at the first cell, and getSelectDate
     * needs it to lie inside dataList.
     */
    private var select = 0
    private var listener: LogsGvAdapterListener? = null
    /**
     * These give the short weekday name and the unpadded day of month in the device locale, e.g.
     * "Mon" and "5".
     */
    private val weekFormat = SimpleDateFormat("EEE", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("d", Locale.getDefault())

    fun setListener(listener: LogsGvAdapterListener) {
        this.listener = listener
    }

    fun setSelect(position: Int) {
        select = position
        notifyDataSetChanged()
    }

    fun getSelectDate(): Long {
        return dataList[select].date
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewTmp: View
        val holder: LogsGvAdapterHolder
        if (convertView == null) {
            viewTmp = LayoutInflater.from(mContext).inflate(R.layout.item_logsfragment_gv, parent, false)
            holder = LogsGvAdapterHolder(viewTmp)
            viewTmp.tag = holder
        } else {
            viewTmp = convertView
            holder = viewTmp.tag as LogsGvAdapterHolder
        }

        val date = dataList[position].date
        holder.weekTv.text = weekFormat.format(date)
        holder.dayTv.text = dayFormat.format(date)
        val start = toStartTime(date)
        val end = toEndTime(date)
        // The range includes both ends. Each cell walks the whole of allLogs, so the mark reflects
        // allLogs as it stands when the cell is drawn.
        val hasData = allLogs.any { iosToJavaTime(it.zdatetime) in start..end }
        holder.pointIv.visibility = if (hasData) View.VISIBLE else View.INVISIBLE
        if (position == select) {
            viewTmp.setBackgroundResource(R.drawable.shape_logs_day_select)
            // This fires on every draw of the selected cell, so the same date can be reported more
            // than once.
            listener?.getDate(date)
        } else {
            // A reused view may still carry the highlight from another position.
            viewTmp.background = null
        }
        return viewTmp
    }

    class LogsGvAdapterHolder(view: View) {
        var weekTv: TextView = view.findViewById(R.id.tv_item_logsfragment_week)
        var dayTv: TextView = view.findViewById(R.id.tv_item_logsfragment_day)
        var pointIv: ImageView = view.findViewById(R.id.iv_item_logsfragment_point)
    }

    interface LogsGvAdapterListener {
        fun getDate(date: Long)
    }
}
