package com.velrevio.tempstatistics.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.base.TempCtoTempF
import com.velrevio.tempstatistics.base.TempFtoTempC
import com.velrevio.tempstatistics.base.iosToJavaTime
import com.velrevio.tempstatistics.base.toHourMinute
import com.velrevio.tempstatistics.base.toOneDecimal
import com.velrevio.tempstatistics.database.entity.ZTB_LOGS

/**
 * One day's readings on the Logs tab: time, temperature in the display unit with its
 * low/normal/high icon, position, and the symptoms, medicines and note of the reading. Row taps
 * and the swipe menu are handled by the list's own listeners, so rows map one to one to dataList.
 */
class LogsAdapter(
    private var mContext: Context,
    private var dataList: ArrayList<ZTB_LOGS>,
    private var positionList: ArrayList<String>,
    private var positionImgList: ArrayList<Drawable>,
    private var tempUnit: String
) : RecyclerView.Adapter<LogsAdapter.LogsAdapterViewHolder>() {
    // The current profile's limits, already in the display unit
    private var minTemp = 0f
    /**
     * Until initProfileTemp runs, both limits are 0, so any reading above 0 gets the high icon.
     */
    private var maxTemp = 0f

    /**
     * Rows are not redrawn here; they take the new unit on their next bind.
     */
    fun setTempUnit(tempUnit: String) {
        this.tempUnit = tempUnit
    }

    /**
     * Both limits are compared with the value after conversion to tempUnit, so they must already
     * be in that unit.
     */
    fun initProfileTemp(minTemp: Float, maxTemp: Float) {
        this.minTemp = minTemp
        this.maxTemp = maxTemp
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogsAdapterViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_logs, parent, false)
        return LogsAdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: LogsAdapterViewHolder, position: Int) {
        val logs: ZTB_LOGS = dataList[position]
        holder.timeTv.text = iosToJavaTime(logs.zdatetime).toHourMinute(mContext)

        // The stored unit is the one written in ZTEMP; ZTEMPF holds the number in that unit.
        var temp = logs.ztempf ?: 0f
        val storedText = logs.ztemp ?: ""
        // Conversion happens only when the stored symbol differs from the display unit. A ZTEMP
        // holding neither symbol shows its number unchanged.
        if (storedText.contains("℃") && tempUnit == "℉") {
            temp = TempCtoTempF(temp)
        } else if (storedText.contains("℉") && tempUnit == "℃") {
            temp = TempFtoTempC(temp)
        }
        holder.tempTv.text = "${temp.toOneDecimal()} $tempUnit"
        // A reading equal to a limit counts as normal; only values strictly outside the limits get
        // the low or high icon.
        if (temp < minTemp) {
            holder.tempIv.setImageDrawable(mContext.getDrawable(R.drawable.icon_temp_low2x))
        } else if (temp > maxTemp) {
            holder.tempIv.setImageDrawable(mContext.getDrawable(R.drawable.icon_temp_high2x))
        } else {
            holder.tempIv.setImageDrawable(mContext.getDrawable(R.drawable.icon_temp_normal2x))
        }

        // A position saved under another language is not in positionList: its text shows alone.
        val positionIndex = positionList.indexOf(logs.zposition)
        if (positionIndex != -1) {
            holder.positionIv.visibility = View.VISIBLE
            holder.positionIv.setImageDrawable(positionImgList[positionIndex])
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the position text stays
            // aligned across rows.
            holder.positionIv.visibility = View.INVISIBLE
        }
        holder.positionTv.text = logs.zposition

        // "a|b|" -> "a, b"; "name|dosage|unit^..." -> "name dosage unit, ..."
        val symptoms = (logs.zsymptoms ?: "").split("|").filter { it.isNotBlank() }.joinToString(", ")
        // "A|5|mg^B|1|tab^" becomes "A 5 mg, B 1 tab". Empty pieces from a trailing "^" are
        // dropped.
        val meds = (logs.zaddmedicinealog ?: "").split("^").filter { it.isNotBlank() }
            .joinToString(", ") { it.split("|").joinToString(" ") }
        setDetail(holder.symptomsTv, symptoms)
        setDetail(holder.medsTv, meds)
        setDetail(holder.noteTv, logs.zaddnote ?: "")
    }

    /**
     * Blank text removes the line with GONE, so a reading with no symptoms, medicines or note
     * takes no space.
     */
    private fun setDetail(tv: TextView, text: String) {
        tv.text = text
        tv.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
    }

    class LogsAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timeTv: TextView = itemView.findViewById(R.id.tv_item_logsfragment_time)
        var tempTv: TextView = itemView.findViewById(R.id.tv_item_logsfragment_temp)
        var tempIv: ImageView = itemView.findViewById(R.id.iv_item_logsfragment_temp)
        var positionIv: ImageView = itemView.findViewById(R.id.iv_item_logsfragment_position)
        var positionTv: TextView = itemView.findViewById(R.id.tv_item_logsfragment_position)
        var symptomsTv: TextView = itemView.findViewById(R.id.tv_item_logsfragment_symptoms)
        var medsTv: TextView = itemView.findViewById(R.id.tv_item_logsfragment_meds)
        var noteTv: TextView = itemView.findViewById(R.id.tv_item_logsfragment_note)
    }
}
