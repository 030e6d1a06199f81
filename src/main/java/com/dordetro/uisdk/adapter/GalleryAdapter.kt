package com.dordetro.uisdk.adapter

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
import com.dordetro.uisdk.utils.imageloader.ImageLoader
import com.dordetro.uisdk.utils.Utils

internal class GalleryAdapter(private val requestManager: RequestManager) : BaseRVAdapter<GalleryAdapter.AnimHolder>() {

    private var albums: List<Album> = emptyList()

    fun setAlbums(list: List<Album>) {
        this.albums = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_gallery_layout, parent, false).apply {
                    val clickListener = ViewClickListener()
                    setOnClickListener(clickListener)
                    tag = clickListener
                }
        return AnimHolder(view)
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    fun getAlbum(position: Int): Album {
        return albums[position]
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        val album = getAlbum(position)
        holder.label.text = album.label
        if (album.type == Audio) {
            holder.cover.setImageResource(R.drawable.documentsfolder_list_icon)
        } else {
            ImageLoader.loadImage(
                    requestManager,
                    holder.cover,
                    album.cover, 5)
        }

        val clickListener = holder.itemView.tag as ViewClickListener
        clickListener?.setPosition(position)
    }

    internal inner class AnimHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val cover: ImageView = Utils.`$`(itemView, R.id.ivCover)
        val label: TextView = Utils.`$`(itemView, R.id.tvName)
    }

    protected inner class ViewClickListener : ClickListener() {
        override fun onClick(v: View) {
            itemClickListener?.onItemClick(position, getAlbum(position))
        }
    }
}
