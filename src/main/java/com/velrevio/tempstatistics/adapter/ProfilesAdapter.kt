package com.velrevio.tempstatistics.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.utils.fileutil.ImageUtils
import com.yanzhenjie.recyclerview.SwipeMenuLayout

import java.io.File
import java.util.ArrayList

/**
 * Profiles screen list. Outside edit mode: a grid of profiles (a tap selects one) followed by one
 * "add" cell. In edit mode: one row per profile with a delete button (a tap on the row edits it).
 * editProfile and selectProfile receive the profile's Z_PK, deleteProfile the adapter position.
 */
class ProfilesAdapter(mContext: Context, dataList: ArrayList<ZTB_PROFILE>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext = mContext
    var dataList = dataList
    var editFlag = false
    private var listener: ProfilesAdapterListener? = null
    var imageUtils = ImageUtils.getInstance()

    fun changeEditFlag(flag: Boolean) {
        editFlag = flag
        // A full refresh is needed because the item count and every view type change with the
        // mode.
        notifyDataSetChanged()
    }

    fun setListener(listener: ProfilesAdapterListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // The add cell only shows outside edit mode, after the last profile.
        return if (editFlag) dataList.size else dataList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // 0 = grid cell, 2 = edit row, 1 = add cell
        return if (position >= dataList.size) 1 else if (editFlag) 2 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 1 is the add cell. The same holder class serves both 0 and 2, and only the
        // edit layout has a delete view.
        if (viewType == 1) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_profiles_add, parent, false)
            return ProfilesAddHolder(view)
        }
        val layout = if (viewType == 2) R.layout.item_profiles_edit else R.layout.item_profiles
        return ProfilesAdapterHolder(LayoutInflater.from(mContext).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProfilesAddHolder) {
            // the add cell has no profile to delete, so it does not open the swipe menu
            (holder.itemView as? SwipeMenuLayout)?.isSwipeEnable = false
            holder.addTv.setOnClickListener {
                listener?.addProfile()
            }
            return
        }
        holder as ProfilesAdapterHolder
        val profile = dataList[position]
        // "default_profile_male…" and "default_profile_female…" names use bundled drawables. Any
        // other name is a file in dir with ".p" appended. An empty name falls back to gender,
        // where 1 means female and anything else male.
        if (!TextUtils.isEmpty(profile.zphotoimage)) {
            if (profile.zphotoimage!!.startsWith("default_profile_male")) {
                holder.profileIv.setImageDrawable(mContext.getDrawable(R.drawable.default_profile_male2x))
            } else if (profile.zphotoimage!!.startsWith("default_profile_female")) {
                holder.profileIv.setImageDrawable(mContext.getDrawable(R.drawable.default_profile_female2x))
            } else {
                val dir = "/data/data/com.velrevio.tempstatistics/dbfile"
                // The bitmap is rotated using the same file's path, so both calls must name the
                // same ".p" file.
                val bitmap = imageUtils.compressBitmp(mContext, dir, profile.zphotoimage + ".p")
                holder.profileIv.setImageBitmap(
                    imageUtils.rotateJpg(dir + File.separator + profile.zphotoimage + ".p", bitmap))
            }
        } else if (profile.zgender == 1) {
            holder.profileIv.setImageDrawable(mContext.getDrawable(R.drawable.default_profile_female2x))
        } else {
            holder.profileIv.setImageDrawable(mContext.getDrawable(R.drawable.default_profile_male2x))
        }
        holder.nameTv.text = profile.zprofilename
        // zcurrentflage == 1 marks the profile that is currently selected.
        holder.selectIv.visibility = if (profile.zcurrentflage == 1) View.VISIBLE else View.INVISIBLE

        if (editFlag) {
            // deleteTv is null in the grid layout; here in edit mode it comes from
            // item_profiles_edit.
            holder.deleteTv?.setOnClickListener {
                // The position is read at click time, not bind time, so it still matches the row
                // after items move.
                listener?.deleteProfile(holder.adapterPosition)
            }
            holder.rootView.setOnClickListener {
                listener?.editProfile(dataList[holder.adapterPosition].z_PK)
            }
        } else {
            holder.rootView.setOnClickListener {
                listener?.selectProfile(dataList[holder.adapterPosition].z_PK)
            }
        }
    }

    class ProfilesAdapterHolder(view: View) : RecyclerView.ViewHolder(view) {
        // The swipe list wraps itemView in its menu layout; clicks go to the row itself.
        var rootView: View = view
        var profileIv: ImageView = view.findViewById(R.id.iv_item_profiles)
        var nameTv: TextView = view.findViewById(R.id.tv_item_profiles)
        var selectIv: ImageView = view.findViewById(R.id.iv_item_profiles_select)
        /**
         * Nullable because item_profiles has no delete view.
         */
        var deleteTv: View? = view.findViewById(R.id.tv_item_profiles_delete)
    }

    class ProfilesAddHolder(view: View) : RecyclerView.ViewHolder(view) {
        var addTv: View = view.findViewById(R.id.llayout_item_profiles_add)
    }

    interface ProfilesAdapterListener {
        fun addProfile()
        fun deleteProfile(position: Int)
        fun editProfile(zPk: Int)
        fun selectProfile(zPk: Int)
    }
}
