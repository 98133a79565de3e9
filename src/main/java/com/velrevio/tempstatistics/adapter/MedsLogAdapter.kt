/*
 * Binds each ZTB_MEDIS of dataList to a row and passes the row's taps to an optional listener. The
 * index a tap reports is the position the row was bound at, captured by the click lambdas.
 */
package com.velrevio.tempstatistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS

/**
 * The medicines taken with one reading: name and "dosage unit" per row. A row tap edits the entry,
 * the delete icon removes it; both report the row's index in dataList.
 */
class MedsLogAdapter(private var mContext: Context, private var dataList: ArrayList<ZTB_MEDIS>) : RecyclerView.Adapter<MedsLogAdapter.MedsLogAdapterViewHolder>() {
    /**
     * Null until setListener is called, so taps before that do nothing.
     */
    private var listener: MedsLogAdapterListener? = null

    fun setListener(listener: MedsLogAdapterListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedsLogAdapterViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_medslog, parent, false)
        return MedsLogAdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: MedsLogAdapterViewHolder, position: Int) {
        val medis: ZTB_MEDIS = dataList[position]
        holder.nameTv.text = medis.zmedisname
        // Dosage and unit are joined by one space, e.g. 5 and mg give "5 mg".
        holder.dosageTv.text = "${medis.zdosage} ${medis.zmedisunit}"
        // Both click listeners are set again on every bind, because holders are reused for other
        // positions.
        holder.deleteIv.setOnClickListener {
            listener?.deleteMedsLog(position)
        }
        holder.itemView.setOnClickListener {
            listener?.editMedsLog(position)
        }
    }

    class MedsLogAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var nameTv: TextView = itemView.findViewById(R.id.tv_item_medslog_name)
        var dosageTv: TextView = itemView.findViewById(R.id.tv_item_medslog_dosage)
        var deleteIv: ImageView = itemView.findViewById(R.id.iv_item_medslog_delete)
    }

    interface MedsLogAdapterListener {
        fun deleteMedsLog(position: Int)
        fun editMedsLog(position: Int)
    }
}
