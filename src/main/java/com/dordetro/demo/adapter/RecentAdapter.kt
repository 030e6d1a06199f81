/*
 * Shows recently found files as cover images loaded through the shared Glide RequestManager from
 * each file's srcFile. setFiles replaces the list and redraws all rows. A click listener stored in
 * each row view's tag gets the bound position in onBindViewHolder. It then hands the matching
 * ScanneFile to the item click listener.
 */
package com.dordetro.demo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dordetro.db.bean.ScanneFile
import com.dordetro.uisdk.adapter.BaseRVAdapter
import com.dordetro.uisdk.utils.Utils
import com.dordetro.uisdk.utils.imageloader.ImageLoader
import com.jwr.folderlock.R

class RecentAdapter(private val requestManager: RequestManager) : BaseRVAdapter<RecentAdapter.VH>() {
    /**
     * Keeps the caller's list itself; no copy is made.
     */
    private var files: List<ScanneFile> = listOf()

    fun setFiles(list: List<ScanneFile>) {
        files = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recent_analyzed_layout, parent, false)
        // Created once per holder and kept in the tag, so binding only updates its position
        // instead of allocating a new listener.
        val listener = ViewClickListener()
        view.setOnClickListener(listener)
        view.tag = listener
        return VH(view)
    }

    override fun getItemCount(): Int {
        return files.size
    }

    fun getItem(position: Int): ScanneFile {
        return files[position]
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        // Loads on every bind because the cover view is reused by recycled rows.
        ImageLoader.loadImage(requestManager, holder.coverView, item.srcFile)
        val listener = holder.itemView.tag as ViewClickListener
        // Updated on every bind because a recycled view may now show a different file.
        listener.setPosition(position)
    }

    protected inner class ViewClickListener : BaseRVAdapter<VH>.ClickListener() {
        override fun onClick(v: View) {
            // Nothing happens when no item click listener is set; otherwise the file at the bound
            // position is reported.
            itemClickListener?.onItemClick(position, getItem(position))
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = Utils.findView(itemView, R.id.ivCover)!!
    }
}
