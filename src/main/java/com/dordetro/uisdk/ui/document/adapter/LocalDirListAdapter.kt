/*
 * Lists local directory items in a RecyclerView, and every row shows a checkbox. Each holder gets
 * a row click listener and a checkbox listener once, keeps them in view tags, and hands them the
 * row position on each bind. Checkbox taps toggle flags in checkedStates, keyed by position and
 * reset to all false whenever setMediaList replaces the data. getCheckedItems collects the items
 * whose flag is true.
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
import com.dordetro.uisdk.ui.document.LocalDirItem
import com.dordetro.uisdk.utils.Utils

/** 一个RecyclerView的适配器。  */
class LocalDirListAdapter :  BaseRVAdapter<LocalDirListAdapter.AnimHolder>() {
    private var mediaList: List<LocalDirItem> = emptyList()

    /**
     * Maps row position to its checked flag. After resetCheckedStates it holds one entry for each
     * index of mediaList.
     */
    private val checkedStates = HashMap<Int, Boolean>()


    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        bindItem(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        return createAnimHolder(parent, viewType)
    }

    /** 设置列表数据。 *  */
    fun setMediaList(list: List<LocalDirItem>) {
        mediaList = list
        resetCheckedStates()
    }


    fun createAnimHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_local_dir_layout, parent, false)

        val itemClickListener = ItemClickListener()
        view.setOnClickListener(itemClickListener)
        // Stored in the tag so bindItem can give this same listener the position of the row the
        // recycled view now shows.
        view.tag = itemClickListener

        val holder = AnimHolder(view)
        val checkClickListener = CheckClickListener()
        holder.getCheckBox().setOnClickListener(checkClickListener)
        holder.getCheckBox().tag = checkClickListener

        return holder
    }

    fun resetCheckedStates() {
        checkedStates.clear()
        var index = 0
        //keys = list && no item check
        for (mediaInfo in mediaList) {
            // Example: five items give keys 0 to 4, all false, and notifyDataSetChanged then
            // redraws every row.
            checkedStates[index++] = false
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    /**
     * 获取选中的条目列表。
     *
     * @return the checked items
     */
    fun getCheckedItems(): List<LocalDirItem> {
        var list: List<LocalDirItem> = emptyList()
        for ((key, value) in checkedStates) {
            if (value) {
                // += builds a new list for each checked item. The order follows HashMap iteration,
                // not necessarily list order.
                list += mediaList[key]
            }
        }
        return list
    }

    /**
     * 获取特定位置的条目。
     *
     * @param position 位置
     * @return item at position
     */
    fun getItem(position: Int): LocalDirItem {
        return mediaList[position]
    }


    fun bindItem(holder: AnimHolder, position: Int) {
        val item = getItem(position)


        holder.getTitleView().text = item.title
        (holder.itemView.tag as ItemClickListener).setPosition(position)


        holder.getCheckBox().visibility = View.VISIBLE
        (holder.getCheckBox().tag as CheckClickListener).setPosition(position)
        // Because holders are reused, this overwrites whatever checked state the previous row left
        // on the checkbox.
        checkedStates[position]?.let {
            holder.getCheckBox().isChecked = it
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
            // Reports the position last set by bindItem, and the item now there, to the base
            // adapter's click listener if one is set.
            itemClickListener?.onItemClick(position, getItem(position))
        }
    }

    protected inner class CheckClickListener : BaseRVAdapter<AnimHolder>.ClickListener() {
        override fun onClick(view: View) {
            // Toggles only positions that have a flag, then redraws all rows so the checkboxes
            // reflect checkedStates.
            checkedStates[position]?.let {
                checkedStates[position] = !it
            }
            notifyDataSetChanged()
        }
    }


}
