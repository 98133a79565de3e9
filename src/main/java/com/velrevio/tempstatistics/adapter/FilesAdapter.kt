/*
 * Shows a filtered list of Dropbox entries in a RecyclerView. setFiles keeps only files whose
 * extension equals fileType, sorts them by clientModified with the newest first, stores a
 * read-only copy and refreshes the view. onCreateViewHolder inflates one row per item.
 * onBindViewHolder passes the entry, the context and the shared Callback to
 * MetadataViewHolder.bind, which fills in the name and the formatted modification time. A tap on a
 * row goes through the holder's onClick back to the Callback, so context and the callback have to
 * be set through the secondary constructor before any row is created or bound.
 */
package com.velrevio.tempstatistics.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velrevio.tempstatistics.R
import com.dropbox.core.v2.files.FileMetadata
import com.dropbox.core.v2.files.FolderMetadata
import com.dropbox.core.v2.files.Metadata
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils

import java.util.ArrayList
import java.util.Collections

/**
 * Adapter for showing a [List] of [Metadata].
 */
class FilesAdapter() : RecyclerView.Adapter<FilesAdapter.MetadataViewHolder>() {

    /**
     * Null until setFiles first runs; until then getItemCount reports 0, so no row is bound.
     */
    private var mFiles: List<Metadata>? = null
    /**
     * The match is exact and case-sensitive, so a file named "data.ZIP" has extension "ZIP" and is
     * not kept.
     */
    private var fileType = "zip"

    private var mCallback: Callback? = null

    lateinit var context: Context

    interface Callback {
        fun onFolderClicked(folder: FolderMetadata)
        fun onFileClicked(file: FileMetadata)
    }

    constructor(callback: Callback, context: Context) : this() {
        mCallback = callback
        this.context = context
        fileType = "zip"
    }

    override fun getItemCount(): Int {
        return mFiles?.size ?: 0
    }

    /**
     * Replaces the whole list rather than merging into it; for example a.zip, b.txt and c.zip,
     * with c.zip modified later, yield [c.zip, a.zip].
     */
    fun setFiles(files: List<Metadata>) {
        val list: MutableList<Metadata> = ArrayList<Metadata>()
        // keep only files whose extension (text after the last dot) matches fileType
        for (i in 0 until files.size) {
            // Only files are kept: a folder or other Metadata in the list is skipped.
            val metadata = files[i] as? FileMetadata ?: continue
            val name = metadata.name
            // Extension is everything after the last dot, so "a.b.zip" yields "zip"; a name with
            // no dot yields the whole name.
            val extension = name.substring(name.lastIndexOf(".") + 1)
            if (extension == fileType) {
                list.add(metadata)
            }
        }
        // newest first
        list.sortByDescending { (it as FileMetadata).clientModified.time }

        // The stored list cannot be changed in place, so calling setFiles again is the only way to
        // change what is shown.
        mFiles = Collections.unmodifiableList(ArrayList(list))
        // A full refresh, since the new list can differ from the old one at any position.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MetadataViewHolder, position: Int) {
        // mFiles is non-null here because getItemCount returns 0 until setFiles has run, so no
        // position is bound before then.
        val metadata = mFiles!![position]
        holder.bind(metadata, context, mCallback!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MetadataViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_files, parent, false)
        return MetadataViewHolder(view)
    }


    /**
     * ViewHolder for [FilesAdapter] to represent a single Dropbox file in the UI.
     */
    @Suppress("DEPRECATION")
    class MetadataViewHolder(private val myItemView: View) : RecyclerView.ViewHolder(myItemView), View.OnClickListener {

        private val mTextView: TextView = myItemView.findViewById(R.id.text)
        private val timeTextview: TextView = myItemView.findViewById(R.id.timetext)

        /**
         * Reassigned by every bind, so a recycled holder reports the item it currently shows.
         */
        private var mItem: Metadata? = null
        private var mCallback: Callback? = null

        /**
         * The listener is registered once, when the holder is created; bind only swaps mItem and
         * mCallback.
         */
        init {
            myItemView.setOnClickListener(this)
        }

        fun bind(metadata: Metadata, context: Context, callback: Callback) {
            mItem = metadata
            mCallback = callback

            mTextView.text = metadata.name

            // Only FileMetadata carries clientModified, so the time text is set only for files.
            if (metadata is FileMetadata) {

                MimeTypeMap.getSingleton()

                // The formatter is obtained from the context on every bind.
                val dateFormat = DateFormatUtils.getYeartosecond(context)

                timeTextview.text = dateFormat.format(metadata.clientModified)

            }

        }


        /**
         * Dispatches on the type of the item last bound; an entry that is neither a folder nor a
         * file is ignored.
         */
        override fun onClick(view: View) {
            val metadata = mItem
            if (metadata is FolderMetadata) {
                mCallback!!.onFolderClicked(metadata)
            } else if (metadata is FileMetadata) {
                mCallback!!.onFileClicked(metadata)
            }
        }

    }



}
