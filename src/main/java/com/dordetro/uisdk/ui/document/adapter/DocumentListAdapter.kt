/*
 * Shows media titles in a RecyclerView with a selection mode that can be switched on and off. Each
 * holder gets its own row click, checkbox click and long-click listeners once, keeps them in view
 * tags, and gives them the current position on every bind. Each listener therefore reports the row
 * it last displayed. Checked flags live in checkedStates, keyed by position and reset to all false
 * whenever setMediaList replaces the data. getCheckedMedia maps the true flags back to items in
 * the same list. A long click turns selection mode on, and exitSelectMode turns it off.
 */
package com.dordetro.uisdk.ui.document.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.uisdk.R
import com.dordetro.uisdk.adapter.BaseRVAdapter
import com.dordetro.uisdk.bean.BaseMedia
import com.dordetro.uisdk.utils.Utils

/** 一个RecyclerView的适配器。  */
class DocumentListAdapter(private var selectionMode:Boolean) :  BaseRVAdapter<DocumentListAdapter.AnimHolder>() {
    private var mediaList: List<BaseMedia> = emptyList()

    /**
     * Maps row position to its checked flag. After resetCheckedStates it holds one false entry for
     * each index of mediaList.
     */
    private val checkedStates = HashMap<Int, Boolean>()

    fun setSelectMode(selectMode: Boolean) {
        this.selectionMode = selectMode
    }

    fun getSelectMode():Boolean{
        return this.selectionMode
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        return createAnimHolder(parent, viewType)
    }

    /** 设置列表数据。 *  */
    fun setMediaList(list: List<BaseMedia>) {
        mediaList = list
        resetCheckedStates()
    }

    fun exitSelectMode() {
        // Only hides the checkboxes. checkedStates is kept, so earlier ticks show again if select
        // mode returns without a new list.
        selectionMode = false
        notifyDataSetChanged()
    }

    fun createAnimHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_document_layout, parent, false)

        val itemClickListener = ItemClickListener()
        view.setOnClickListener(itemClickListener)
        view.tag = itemClickListener

        val holder = AnimHolder(view)
        val checkClickListener = CheckClickListener()
        holder.getCheckBox().setOnClickListener(checkClickListener)
        holder.getCheckBox().tag = checkClickListener

        val itemLongClickListener = ItemLongClickListener()

        holder.itemView.setOnLongClickListener(itemLongClickListener)
        // The long-click listener is attached to itemView but stored in the title view's tag,
        // which is where bindItem looks it up to update its position.
        holder.getTitleView().tag = itemLongClickListener

        return holder
    }

    fun resetCheckedStates() {
        checkedStates.clear()
        var index = 0
        //keys = list && no item check
        for (mediaInfo in mediaList) {
            // Example: a list of three items gives keys 0, 1 and 2, all false, and the full
            // refresh below redraws every row.
            checkedStates[index++] = false
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    /**
     * 获取选中的多媒体列表。
     *
     * @return the checked media
     */
    fun getCheckedMedia(): ArrayList<BaseMedia> {
        val list = ArrayList<BaseMedia>()
        // Items come out in HashMap iteration order over positions, which is not guaranteed to
        // match list order.
        for ((key, value) in checkedStates) {
            if (value) {
                list.add(mediaList[key])
            }
        }
        return list
    }

    /**
     * 获取特定位置的多媒体。
     *
     * @param position 位置
     * @return media at position
     */
    fun getMedia(position: Int): BaseMedia {
        return mediaList[position]
    }


    fun bindItem(holder: DocumentListAdapter.AnimHolder, position: Int) {
        val item = getMedia(position)


        holder.getTitleView().text = item.title
        (holder.itemView.tag as ItemClickListener).setPosition(position)
        (holder.getTitleView().tag as ItemLongClickListener).setPosition(position)


        if (getSelectMode()) {
            holder.getCheckBox().visibility = View.VISIBLE
            (holder.getCheckBox().tag as DocumentListAdapter.CheckClickListener).setPosition(position)
            // The checkbox is only written when a flag exists for the position. After
            // resetCheckedStates, every index of the list has one.
            checkedStates[position]?.let {
                holder.getCheckBox().isChecked = it
            }
        } else {
            holder.getCheckBox().visibility = View.GONE
        }

    }

    inner class AnimHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = Utils.findView(itemView, R.id.tvName)
        private val checkBox: CheckBox = Utils.findView(itemView, R.id.cbMark)

        fun getTitleView(): TextView {
            return this.titleView
        }

        fun getCheckBox(): CheckBox {
            return this.checkBox
        }

    }


    protected inner class ItemClickListener : BaseRVAdapter<AnimHolder>.ClickListener() {

        override fun onClick(view: View) {
            // Passes the position last set by bindItem, and the item now at that position, to the
            // base adapter's click listener if one is set.
            itemClickListener?.onItemClick(position, getMedia(position))
        }
    }

    protected inner class CheckClickListener : BaseRVAdapter<AnimHolder>.ClickListener() {
        override fun onClick(view: View) {
            checkedStates[position]?.let {
                // Flips the stored flag for this row, then redraws the whole list so every visible
                // checkbox matches checkedStates.
                checkedStates[position] = !it
            }
            notifyDataSetChanged()
        }
    }

    protected inner class ItemLongClickListener : BaseRVAdapter<AnimHolder>.LongClickListener() {
        override fun onLongClick(view: View): Boolean {
            // Only a long click made outside select mode turns the mode on, redraws the rows with
            // checkboxes and notifies the long-click listener. Returning true consumes the event
            // either way, so no ordinary click follows it.
            if(!getSelectMode()){
                setSelectMode(true)
                notifyDataSetChanged()
                itemLongClickListener.onItemLongClick(position, getMedia(position))
            }
            return true
        }
    }


}
