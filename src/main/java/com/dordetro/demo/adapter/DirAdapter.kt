/*
 * Lists scanned directories, each row showing the directory name and either a plain scanned label
 * or a count of new files with a nested list of them. setDirs replaces the data and redraws every
 * row. onCreateViewHolder gives each row view one click listener and stores it in the view's tag.
 * onBindViewHolder fetches it back to record the row's position, so a tap reports the directory
 * last bound to that view. Taps inside the nested list are sent through the same listener.
 */
package com.dordetro.demo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dordetro.bean.DirBean
import com.dordetro.db.bean.ScanneFile
import com.dordetro.uisdk.adapter.BaseRVAdapter
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.utils.Utils
import com.jwr.folderlock.R

class DirAdapter(private val requestManager: RequestManager) : BaseRVAdapter<DirAdapter.VH>() {
    /**
     * Holds the caller's list itself, not a copy; an empty list shows no rows.
     */
    private var dirs: List<DirBean> = listOf()

    fun setDirs(list: List<DirBean>) {
        dirs = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_scanned_analyzed_layout, parent, false)
        // One listener per holder, reused across binds; the tag is how onBindViewHolder and the
        // nested adapter's click handler find it again.
        val listener = ViewClickListener()
        view.setOnClickListener(listener)
        view.tag = listener
        return VH(view)
    }

    override fun getItemCount(): Int {
        return dirs.size
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 until dirs.size.
     */
    fun getItem(position: Int): DirBean {
        return dirs[position]
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = getItem(position)
        holder.nameView.text = item.dirName

        val context = holder.itemView.context
        val newFiles = item.files
        // Null and empty lists are treated alike: the row shows the scanned label and the nested
        // list is hidden.
        if (newFiles.isNullOrEmpty()) {
            holder.scannedView.setText(R.string.scanned)
            holder.newFileList.visibility = View.GONE
        } else {
            holder.scannedView.text = context.getString(R.string.found_new_files, newFiles.size)
            holder.newFileList.visibility = View.VISIBLE
            // A new nested adapter is built on every bind of a row with new files, so a recycled
            // view shows only the current directory's files.
            val adapter = RecentNewFileAdapter(requestManager, newFiles)
            // A click on one of the new files acts as a click on the whole directory item
            adapter.setItemClickListener(object : ItemClickListener<ScanneFile> {
                override fun onItemClick(position: Int, item: ScanneFile) {
                    // The tag is read at click time, so the click reports whatever position the
                    // last bind set.
                    val listener = holder.itemView.tag as ViewClickListener
                    listener.onClick(holder.itemView)
                }
            })
            holder.newFileList.adapter = adapter
        }

        // Runs for both branches so the row's own click reports the current position.
        val listener = holder.itemView.tag as ViewClickListener
        listener.setPosition(position)
    }

    /**
     * Each view is force-unwrapped, so a layout lacking one of these ids throws when the holder is
     * created.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverView: ImageView = Utils.findView(itemView, R.id.ivDirCover)!!
        val scannedView: TextView = Utils.findView(itemView, R.id.tvScanned)!!
        val nameView: TextView = Utils.findView(itemView, R.id.tvDirName)!!
        val newFileList: RecyclerView = Utils.findView(itemView, R.id.rvNewFile)!!
    }

    protected inner class ViewClickListener : BaseRVAdapter<VH>.ClickListener() {
        override fun onClick(v: View) {
            // Does nothing when no item click listener is set; otherwise passes the recorded
            // position and the directory at it.
            itemClickListener?.onItemClick(position, getItem(position))
        }
    }
}
