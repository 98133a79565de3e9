/*
 * Shows each Bitmap of pageList in its own row's ImageView, with the row position matching the
 * list index. pageList is read at bind time, so a change to it shows only after the adapter is
 * notified.
 */
package com.velrevio.tempstatistics.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

import com.velrevio.tempstatistics.R

/**
 * One row per rendered PDF page.
 */
class PreViewAdapter(var mContext: Context, var pageList: ArrayList<Bitmap>) :
    RecyclerView.Adapter<PreViewAdapter.PreViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PreViewHolder {
        return PreViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_preview, parent, false))
    }

    override fun onBindViewHolder(holder: PreViewHolder, position: Int) {
        holder.pageIv.setImageBitmap(pageList[position])
    }

    /**
     * One row per page, so an empty list shows nothing.
     */
    override fun getItemCount(): Int {
        return pageList.size
    }

    class PreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val pageIv: ImageView = itemView.findViewById(R.id.iv_item_preview_page)
    }
}
