/*
 * Shows one list that mixes medicine rows and native-ad rows: each entry's adFlag picks the row
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * changeEditFlag switches every row between normal and edit mode. Row clicks go to listener with a
 * position, and nothing happens until the owner sets listener. Ad rows create NativeAdUtils
 * loaders that are kept in nativeAdUtilsList, with at most five of them.
 */
package com.velrevio.tempstatistics.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.database.entity.ZTB_MEDIS
import com.velrevio.tempstatistics.utils.adutil.NativeAdUtils
import com.velrevio.tempstatistics.utils.customview.CircleImageView
import com.velrevio.tempstatistics.utils.fileutil.DensityUtil
import com.velrevio.tempstatistics.utils.fileutil.ImageUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import java.io.File

class MedicinesAdapter(private var mContext: Context, private var dataList: ArrayList<ZTB_MEDIS>) : RecyclerView.Adapter<MedicinesAdapter.MedicinesAdapterViewHolder>() {
    private var imageUtils: ImageUtils = ImageUtils.getInstance()
    /**
     * Read at bind time for the delete icon and trailing icon, and read again at click time to
     * block row clicks while editing.
     */
    private var editFlag: Boolean = false
    var nativeAdUtilsList: ArrayList<NativeAdUtils> = ArrayList()
    var listener: MedicinesAdapterListener? = null

    /**
     * notifyDataSetChanged is needed because each row applies editFlag only when it is bound, so
     * visible rows would keep their old icons without a rebind.
     */
    fun changeEditFlag(editFlag: Boolean) {
        this.editFlag = editFlag
        notifyDataSetChanged()
    }

    /**
     * onCreateViewHolder depends on these values: 0 gives a medicine row and 1 gives an ad row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList[position].adFlag) {
            1
        } else {
            0
        }


    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Any viewType other than 0 inflates the ad layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MedicinesAdapter.MedicinesAdapterViewHolder {
        if (viewType == 0) {
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_meds, parent, false)
            return MedicinesAdapterViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_homefragment_vp_nativead, parent, false)
            return MedicinesAdapterViewHolder(view)

        }

    }

    override fun onBindViewHolder(holder: MedicinesAdapter.MedicinesAdapterViewHolder, position: Int) {
        val medis: ZTB_MEDIS = dataList[position]
        if (!medis.adFlag) {
            // The !! throws NullPointerException if a medicine row has a null name.
            holder.nameTv.text = medis.zmedisname!!
            holder.frqTv.text = medis.zfrequency
            //图片
            if (!TextUtils.isEmpty(medis.zmedisphoto)) {
                // The photo file is named after zmedisphoto plus ".p" in the dbfile directory, so
                // "abc" becomes ".../dbfile/abc.p". rotateJpg gets that same full path along with
                // the decoded bitmap.
                val bitmap = imageUtils.compressBitmp(mContext, "/data/data/com.velrevio.tempstatistics/dbfile", "${medis.zmedisphoto}.p")
                holder.medsIv.setImageBitmap(imageUtils.rotateJpg("/data/data/com.velrevio.tempstatistics/dbfile${File.separator}${medis.zmedisphoto}.p", bitmap))
            } else {
                holder.medsIv.setImageDrawable(mContext.getDrawable(R.drawable.icon_default_med2x))
            }

            // 编辑模式：显示删除按钮
            if (editFlag) {
                holder.deleteIv.visibility = View.VISIBLE
                holder.cellIv.setImageDrawable(mContext.getDrawable(R.drawable.icon_sort2x))
                // The holder's current position is read at click time, so it stays right after a
                // drag moves the row without a rebind.
                holder.deleteIv.setOnClickListener {
                    listener?.deleteMeds(holder.adapterPosition)
                }
            } else {
                holder.deleteIv.visibility = View.GONE
                holder.cellIv.setImageDrawable(mContext.getDrawable(R.drawable.cell_arrow_right2x))
            }

            // This passes the position captured at bind time, unlike the delete button, which
            // reads adapterPosition when clicked.
            holder.itemView.setOnClickListener {
                if (!editFlag) {
                    listener?.editMeds(position)
                }

            }
        } else {
            // Only the first five ad-row binds create a loader, and later ad rows get none. Each
            // loader gets the row's FrameLayout and a 60dp height converted to pixels.
            if (nativeAdUtilsList.size < 5) {
                val nativeAdUtils = NativeAdUtils(mContext, holder.adFlayout, DensityUtil.dip2px(mContext, 60f))
                nativeAdUtils.getAdLoader()
                // The load result is received but not used.
                nativeAdUtils.listener = object : NativeAdUtils.LoadListener {
                    override fun sucessAble(isSuc: Boolean) {

                    }
                }
                nativeAdUtilsList.add(nativeAdUtils)
            }
        }

    }

    class MedicinesAdapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // 广告布局与药品布局共用，找不到的控件为 null
        var medsIv = itemView.findViewById<CircleImageView>(R.id.iv_item_medsfragment_meds)
        var nameTv = itemView.findViewById<TextView>(R.id.tv_item_medsfragment_name)
        var frqTv = itemView.findViewById<TextView>(R.id.tv_item_medsfragment_freq)
        var deleteIv = itemView.findViewById<ImageView>(R.id.iv_item_medsfragment_delete)
        var cellIv = itemView.findViewById<ImageView>(R.id.iv_item_medsfragment_cell)
        var adFlayout = itemView.findViewById<FrameLayout>(R.id.flayout_ad)
    }

    /**
     * Both callbacks receive positions into dataList.
     */
    interface MedicinesAdapterListener {
        fun deleteMeds(pos: Int)
        fun editMeds(pos: Int)
    }
}
