/*
 * Displays media items of one kind per adapter instance (audio, video or other), with a frame and
 * mark on checked items. The kind set in the constructor is returned by getItemViewType for every
 * row. So onCreateViewHolder inflates one layout for all rows, and AnimHolder looks up only the
 * views that layout has. Taps and, in selection mode, long presses may flip an item's bChecked
 * flag, tell the registered listener and rebind that one row so its frame and mark follow the
 * flag. Listeners live in view tags and get the current position on each bind.
 */
package com.dordetro.demo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.dordetro.uisdk.adapter.BaseRVAdapter
import com.dordetro.uisdk.bean.Audio
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.bean.Video
import com.dordetro.uisdk.utils.Utils
import com.dordetro.uisdk.utils.imageloader.ImageLoader
import com.jwr.folderlock.R

class NsfwMediaListAdapter() : BaseRVAdapter<NsfwMediaListAdapter.AnimHolder>() {
    /**
     * setMediaList copies the given items into this list, so later changes to the caller's list do
     * not reach the adapter without another call.
     */
    private val mediaList = ArrayList<BaseMedia>()
    // 9 = audio list, 2 = video list
    private var viewType = 1
    private var selectionMode: Boolean = false
    /**
     * Only the three-argument constructor sets this, and image loading for non-audio rows reads
     * it, so that constructor must be used before such rows bind.
     */
    private lateinit var requestManager: RequestManager

    constructor(viewType: Int, selectionMode: Boolean, requestManager: RequestManager) : this() {
        this.viewType = viewType
        this.selectionMode = selectionMode
        this.requestManager = requestManager
    }

    fun setMediaList(list: List<BaseMedia>) {
        mediaList.clear()
        mediaList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        // The viewType here is the adapter-wide kind from getItemViewType, so every row gets the
        // same layout.
        val layout =
            if (viewType == Audio) R.layout.item_audio_layout else R.layout.item_media_layout
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        val listener = ViewClickListener()
        view.setOnClickListener(listener)
        view.tag = listener

        val holder = AnimHolder(view, viewType)

        // Audio holders have no play view; for the others a tap on the play view goes to the same
        // listener as a tap on the row.
        if (holder.playView != null) {
            holder.playView!!.setOnClickListener(listener)
        }

        // The long-click listener is kept in the cover view's tag because the row view's tag
        // already holds the click listener.
        if (selectionMode) {
            val viewLongClickListener = ViewLongClickListener()
            holder.itemView.setOnLongClickListener(viewLongClickListener)
            holder.coverView.tag = viewLongClickListener
        }

        return holder
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    fun getItem(position: Int): BaseMedia {
        return mediaList[position]
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        val media = getItem(position)
        if (viewType == Audio) {
            // Audio rows load no cover image, so a fixed icon is shown, chosen by selection mode.
            holder.coverView.setImageResource(
                if (selectionMode) R.drawable.audio_list_icon else R.drawable.cloud_misc_list_icons
            )
            holder.audioNameView?.text = media.title
        } else {
            if (viewType == Video) {
                holder.playView?.visibility = View.VISIBLE
                ImageLoader.loadImage(requestManager, holder.coverView, media.cover)
            } else {
                holder.playView?.visibility = View.GONE
                ImageLoader.loadImage(requestManager, holder.coverView, media.cover)
            }
        }

        // The frame and mark always mirror bChecked, which is how the click handlers' toggles show
        // after they rebind the row.
        if (media.bChecked) {
            holder.frameView.visibility = View.VISIBLE
            holder.markView.visibility = View.VISIBLE
        } else {
            holder.frameView.visibility = View.GONE
            holder.markView.visibility = View.GONE
        }

        val listener = holder.itemView.tag as ViewClickListener
        listener.setPosition(position)

        // Without selection mode the cover tag holds no long-click listener, so this step is
        // skipped.
        if (selectionMode) {
            val longClickListener = holder.coverView.tag as ViewLongClickListener
            longClickListener.setPosition(position)
        }
    }

    protected inner class ViewClickListener : BaseRVAdapter<AnimHolder>.ClickListener() {
        override fun onClick(v: View) {
            val media: BaseMedia = getItem(position)
            // A tap toggles only items that are not encrypted; encrypted items are reported
            // unchanged. Example: an unencrypted item with bChecked false becomes true, the
            // listener sees true, and the rebound row shows its frame and mark.
            if (!media.isEncrypted) {
                media.bChecked = !media.bChecked
            }
            itemClickListener?.onItemClick(position, media)
            // Rebinds only this row so its frame and mark follow the new flag.
            notifyItemRangeChanged(position, 1)
        }
    }

    protected inner class ViewLongClickListener : BaseRVAdapter<AnimHolder>.LongClickListener() {
        override fun onLongClick(v: View): Boolean {
            val media: BaseMedia = getItem(position)
            // The reverse of a tap: a long press toggles only encrypted items.
            if (media.isEncrypted) {
                media.bChecked = !media.bChecked
            }
            itemLongClickListener?.onItemLongClick(position, media)
            notifyItemRangeChanged(position, 1)
            // Returning true consumes the long press, so no tap is also reported.
            return true
        }
    }

    class AnimHolder(view: View, viewType: Int) : RecyclerView.ViewHolder(view) {
        /**
         * Decided once per holder: audio layouts supply a name view and no play view, the others
         * the opposite.
         */
        private val audio: Boolean = viewType == Audio
        val coverView: ImageView = Utils.findView(itemView, R.id.ivCover)!!
        val playView: ImageView? = if (audio) null else Utils.findView(itemView, R.id.ivVideoPlay)
        val audioNameView: TextView? = if (audio) Utils.findView(itemView, R.id.tvName) else null
        val frameView: View = Utils.findView(itemView, R.id.frame)!!
        val markView: ImageView = Utils.findView(itemView, R.id.ivMark)!!
        private val mediaNameView: TextView = Utils.findView(itemView, R.id.tvMediaName)!!
    }
}
