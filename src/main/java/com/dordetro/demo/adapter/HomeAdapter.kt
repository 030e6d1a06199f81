/*
 * Shows menu entries, each a caption and an icon taken from MenuInfo resource ids. setMenus swaps
 * the list and redraws every row. Each row view carries one click listener in its tag, and
 * onBindViewHolder updates it with the row position. A tap therefore reports the matching MenuInfo
 * to the item click listener.
 */
package com.dordetro.demo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.uisdk.adapter.BaseRVAdapter
import com.dordetro.uisdk.bean.MenuInfo
import com.dordetro.uisdk.utils.Utils
import com.jwr.folderlock.R
import com.alvaza.base.lib.ui.PreviewFrameLayout

class HomeAdapter : BaseRVAdapter<HomeAdapter.AnimHolder>() {
    /**
     * Holds the caller's list itself; getItemCount follows its size, so an empty list shows
     * nothing.
     */
    private var menus: List<MenuInfo> = listOf()

    fun setMenus(list: List<MenuInfo>) {
        menus = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_menu_layout, parent, false)
        val listener = ViewClickListener()
        view.setOnClickListener(listener)
        view.tag = listener
        val holder = AnimHolder(view)
        // Set once per holder because the ratio is the same for every row, so binding need not
        // repeat it.
        holder.previewFrame.setAspectRatio(1.0)
        return holder
    }

    override fun getItemCount(): Int {
        return menus.size
    }

    fun getItem(position: Int): MenuInfo {
        return menus[position]
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        val menu = getItem(position)
        // name is a string resource id
        holder.captionView.setText(menu.getName())
        // getIcon is passed as a drawable resource id.
        holder.imageView.setImageResource(menu.getIcon())

        val listener = holder.itemView.tag as ViewClickListener
        // Updated on every bind because a recycled view may now show a different menu entry.
        listener.setPosition(position)
    }

    protected inner class ViewClickListener : BaseRVAdapter<AnimHolder>.ClickListener() {
        override fun onClick(v: View) {
            // Reads the position set at bind time; nothing happens when no item click listener is
            // registered.
            itemClickListener?.onItemClick(position, getItem(position))
        }
    }

    inner class AnimHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val captionView = Utils.findView<TextView>(itemView, R.id.tvItemCaption)!!
        val imageView = Utils.findView<ImageView>(itemView, R.id.ivItemImage)!!
        val previewFrame = Utils.findView<PreviewFrameLayout>(itemView, R.id.previewFrame)!!
    }
}
