/*
 * Supplies list rows for ZTB_PROFILE records, each showing a photo, the profile name and a marker
 * for the current profile. getView either reuses convertView, taking its HomeProfileAdapterHolder
 * from the view tag, or inflates a new row and stores a holder in the tag. The photo is a bundled
 * default drawable when zphotoimage is empty or names a default. Otherwise it is read from a file
 * in the app's dbfile directory, and ImageUtils compresses and rotates it. dataList is read
 * directly on each call, so rows follow changes to it only when the list view asks for them again.
 */
package com.velrevio.tempstatistics.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.velrevio.tempstatistics.R
import com.velrevio.tempstatistics.database.entity.ZTB_PROFILE
import com.velrevio.tempstatistics.utils.fileutil.ImageUtils

import java.io.File
import java.util.ArrayList

class HomeProfileAdapter(mContext: Context, dataList: ArrayList<ZTB_PROFILE>)
    :BaseAdapter(){

    var mContext =mContext
    var dataList =dataList
    /**
     * Holds the holder of the row most recently handled by getView and is reassigned on every
     * call.
     */
    lateinit var holder:HomeProfileAdapterHolder
    var imageUtils = ImageUtils.getInstance()

    override fun getCount(): Int {
        return dataList.size
    }

    override fun getItem(position: Int): Any {
        return dataList[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var viewTmp:View

        // A null convertView means there is no row to recycle; storing the holder in the tag lets
        // a recycled row skip the findViewById lookups.
        if (convertView==null){
            viewTmp = LayoutInflater.from(mContext).inflate(R.layout.item_homefragment_profile,parent,false)
            holder = HomeProfileAdapterHolder(viewTmp)
            viewTmp.tag = holder
        }else{
            viewTmp = convertView
            holder = viewTmp.tag as HomeProfileAdapterHolder
        }

        val profile = dataList[position]
        // The checks match substrings, so any name that contains default_profile_male or
        // default_profile_female selects the bundled drawable without reading a file.
        if (!TextUtils.isEmpty(profile.zphotoimage)){
            if (profile.zphotoimage.contains("default_profile_male")){
                holder.run {
                    profileIv.setImageDrawable(mContext.getDrawable(R.drawable.default_profile_male2x))
                }
            }else if(profile.zphotoimage.contains("default_profile_female")){
                holder.run {
                    profileIv.setImageDrawable(mContext.getDrawable(R.drawable.default_profile_female2x))
                }
            }else{
                //这里对图片做处理
                val bitmap = imageUtils.compressBitmp(mContext, "/data/data/com.velrevio.tempstatistics/dbfile",profile.zphotoimage + ".p")
                // The file name is zphotoimage with ".p" appended, so photo1 becomes
                // dbfile/photo1.p; rotateJpg receives that same path together with the compressed
                // bitmap.
                holder.run {
                    profileIv.setImageBitmap(    imageUtils.rotateJpg("/data/data/com.velrevio.tempstatistics/dbfile"
                    + File.separator + profile.zphotoimage + ".p",bitmap)
                    )
                }
            }
        }else{
            // With no photo, zgender 0 gives the male default and any other value the female one;
            // zgender must be non-null here.
            if (profile.zgender!! == 0) {
                holder.run {
                    profileIv.setImageDrawable(mContext.getDrawable(R.drawable.default_profile_male2x))
                }
            } else {
                holder.run {
                profileIv.setImageDrawable( mContext.getDrawable(R.drawable.default_profile_female2x))
                }
            }
        }

        holder.run {
            profileNameTv.text =profile.zprofilename
            // Both branches set the visibility, so a recycled row does not keep the marker state
            // of the profile it showed before; INVISIBLE keeps the marker's space in the layout.
            if (profile.zcurrentflage ==1){
                profileRightIv.visibility=View.VISIBLE
            }else{
                profileRightIv.visibility=View.INVISIBLE
            }
        }

        return viewTmp
    }

    /**
     * The three views are looked up once for each inflated row.
     */
    class HomeProfileAdapterHolder(view: View){
        var profileNameTv: TextView = view.findViewById(R.id.tv_item_homefragment_profile)
        var profileIv: ImageView = view.findViewById(R.id.iv_item_homefragment_profile)
        var profileRightIv: ImageView = view.findViewById(R.id.iv_item_homefragment_profile_select)
    }



}
