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

class RecentNewFileAdapter(private val requestManager: RequestManager, mScannedList: List<ScanneFile>) : BaseRVAdapter<RecentNewFileAdapter.VH>() {

    private var scannedList: List<ScanneFile>? = mScannedList

    override fun onBindViewHolder(holder: VH, position: Int) {
        bindHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return createHolder(parent, viewType)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recent_analyzed_layout, parent, false)
        val clickListener = ViewClickListener()
        view.setOnClickListener(clickListener)
        view.tag = clickListener
        return VH(view)
    }


    override fun getItemCount(): Int {
        return scannedList?.size ?: 0
    }

    fun getItem(position: Int): ScanneFile? {
        return scannedList?.get(position)
    }

    fun bindHolder(holder: VH, position: Int) {
        val item = getItem(position)
        ImageLoader.loadImage(requestManager, holder.cover, item!!.srcFile)

        val clickListener = holder.itemView.tag as ViewClickListener

        clickListener.setPosition(position)
    }


    protected inner class ViewClickListener : ClickListener() {
        override fun onClick(v: View?) {
            itemClickListener?.onItemClick(position, getItem(position))
        }
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cover: ImageView = Utils.`$`(itemView, R.id.ivCover)
    }
}
