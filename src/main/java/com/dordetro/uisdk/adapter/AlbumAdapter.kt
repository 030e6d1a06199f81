package com.dordetro.uisdk.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dordetro.uisdk.R
import com.dordetro.uisdk.bean.Album
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.Document
import com.dordetro.uisdk.bean.Photo
import com.dordetro.uisdk.bean.Video
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.utils.DateFormatter
import com.dordetro.uisdk.utils.imageloader.ImageLoader
import com.dordetro.uisdk.utils.Utils

internal class AlbumAdapter(private val mRequestManager: RequestManager) : BaseRVAdapter<AlbumAdapter.AnimHolder>() {

    private var albums: List<Album> = emptyList()
    lateinit var mMoreListener: ItemClickListener<Album>

    fun setAlbums(list: List<Album>) {
        this.albums = list
        notifyDataSetChanged()
    }

    fun setMoreListener(listener: ItemClickListener<Album>) {
        mMoreListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_album_layout, parent, false).apply {
                val clickListener = ViewClickListener()
                setOnClickListener(clickListener)
                tag = clickListener
            }
        return AnimHolder(view).apply {
            val clickListener = ViewMoreListener()
            moreIcon.setOnClickListener(clickListener)
            moreIcon.tag = clickListener
        }
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    fun getAlbum(position: Int): Album {
        return albums[position]
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        val album = getAlbum(position)
        holder.name.text = album.name
        holder.count.text = album.childCount.toString()
        holder.playIcon.visibility = View.GONE
        if (!TextUtils.isEmpty(album.cover)) {
            ImageLoader.loadImage(
                mRequestManager,
                holder.cover,
                album.cover, 5
            )
            if (album.type == Video) {
                holder.playIcon.visibility = View.VISIBLE
            }
        } else {
            if (album.type == Photo) {
                holder.cover.setImageResource(R.drawable.photo_thumb_empty_icon)
            } else if (album.type == Video) {
                holder.cover.setImageResource(R.drawable.video_thumb_empty_icon)
            } else if (album.type == Audio) {
                holder.cover.setImageResource(R.drawable.audiosfolder_thumb_icon)
            } else if (album.type == Document) {
                holder.cover.setImageResource(R.drawable.documentsfolder_thumb_icon)
            }
        }
        holder.date.text = "Date: " + DateFormatter.formatDate(album.createTime)
        holder.time.text = "Time: " + DateFormatter.formatTime(album.createTime)
        val clickListener = holder.itemView.tag as ViewClickListener
        clickListener?.setPosition(position)
        val moreListener = holder.moreIcon.tag as ViewMoreListener
        moreListener?.setPosition(position)

    }

    internal inner class AnimHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        val name: TextView = Utils.`$`(itemView, R.id.tvName)
        val cover: ImageView = Utils.`$`(itemView, R.id.ivCover)
        val playIcon: ImageView = Utils.`$`(itemView, R.id.ivPlay)
        val count: TextView = Utils.`$`(itemView, R.id.tvNum)
        val date: TextView = Utils.`$`(itemView, R.id.tvDate)
        val time: TextView = Utils.`$`(itemView, R.id.tvTime)
        val moreIcon: ImageView = Utils.`$`(itemView, R.id.ivMore)
    }

    protected inner class ViewClickListener : ClickListener() {
        override fun onClick(v: View) {
            itemClickListener?.onItemClick(position, getAlbum(position))
        }
    }

    protected inner class ViewMoreListener : ClickListener() {
        override fun onClick(v: View) {
            mMoreListener?.onItemClick(position, getAlbum(position))
        }
    }
}
