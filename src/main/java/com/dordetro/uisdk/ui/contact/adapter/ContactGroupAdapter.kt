/*
 * Shows contact groups as rows with a title, a count and a cover image, and reports taps on a row
 * or on its more icon to two separate listeners. Each view holder gets its own pair of click
 * listeners when it is created. They are kept in view tags, so binding only updates the position
 * they report and does not create new listeners. setGroups replaces the data as a whole and
 * redraws the entire list.
 */
package com.dordetro.uisdk.ui.contact.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.db.bean.ContactGroup
import com.dordetro.uisdk.R
import com.dordetro.uisdk.adapter.BaseRVAdapter
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.utils.Utils

class ContactGroupAdapter : BaseRVAdapter<ContactGroupAdapter.AnimHolder>() {

    /**
     * Starts empty, so the item count is zero until setGroups is called.
     */
    private var groups: List<ContactGroup> = emptyList()
    /**
     * Receives taps on a row's more icon. It must be assigned before any such tap, because reading
     * a lateinit property before assignment throws.
     */
    lateinit var moreListener:ItemClickListener<ContactGroup>

    fun setGroups(newGroups: List<ContactGroup>) {
        this.groups = newGroups
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_album_layout, parent, false)
        // Listeners are kept in view tags so binding can update their positions
        val clickListener = ViewClickListener()
        view.setOnClickListener(clickListener)
        view.tag = clickListener
        val holder = AnimHolder(view)

        val moreListener = ViewMoreListener()
        holder.moreView.setOnClickListener(moreListener)
        holder.moreView.tag = moreListener

        return holder
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    fun getGroup(position: Int): ContactGroup {
        return groups[position]
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        val group = getGroup(position)
        holder.titleView.text = group.title
        holder.numView.text = group.count.toString()
        // The row layout's play, date and time fields are hidden or blanked on every bind, because
        // groups have no values for them.
        holder.playView.visibility = View.GONE
        holder.coverView.setImageResource(group.drawableId)
        holder.dateView.text = ""
        holder.timeView.text = " "

        // These casts depend on onCreateViewHolder having put exactly these listener types in the
        // tags, and they throw if a tag holds anything else.
        val clickListener = holder.itemView.tag as ViewClickListener
        clickListener.setPosition(position)
        val moreListener = holder.moreView.tag as ViewMoreListener
        moreListener.setPosition(position)
    }


    inner class AnimHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = Utils.findView(itemView, R.id.tvName)
        val coverView: ImageView = Utils.findView(itemView, R.id.ivCover)
        val playView: ImageView = Utils.findView(itemView, R.id.ivPlay)
        val numView: TextView = Utils.findView(itemView, R.id.tvNum)
        val dateView: TextView = Utils.findView(itemView, R.id.tvDate)
        val timeView: TextView = Utils.findView(itemView, R.id.tvTime)
        val moreView: ImageView = Utils.findView(itemView, R.id.ivMore)
    }


    /**
     * Passes the position last set during binding, and the group at that position, to the item
     * listener, but only when one is assigned.
     */
    protected inner class ViewClickListener : ClickListener() {
        override fun onClick(v: View) {
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(position, getGroup(position))
            }
        }
    }

    protected inner class ViewMoreListener : ClickListener() {
        override fun onClick(v: View) {
            if (moreListener != null) {
                moreListener.onItemClick(position, getGroup(position))
            }
        }
    }
}
