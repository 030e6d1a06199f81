/*
 * Lists key and value string pairs, one row for each pair, with no click handling. The first list
 * comes from the constructor. setItems swaps in a new list and redraws every row.
 */
package com.dordetro.uisdk.ui.contact.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.db.bean.StringPair
import com.dordetro.uisdk.R
import com.dordetro.uisdk.adapter.BaseRVAdapter
import com.dordetro.uisdk.utils.Utils

class ContactInfoAdapter(list: List<StringPair>) : BaseRVAdapter<ContactInfoAdapter.AnimHolder>() {

    private var items: List<StringPair> = list

    fun setItems(newItems: List<StringPair>) {
        this.items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_contact_info_layout, parent, false)
        return AnimHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Throws for a position outside the current list. RecyclerView only asks for positions below
     * getItemCount.
     */
    fun getItem(position: Int): StringPair {
        return items.get(position)
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        val item = getItem(position)
        holder.keyView.text = item.key
        holder.valueView.text = item.value
    }


    /**
     * Looks up its two text views once, when the holder is created, so binding only sets their
     * text.
     */
    inner class AnimHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val keyView: TextView = Utils.findView(itemView, R.id.tvKey)
        val valueView: TextView = Utils.findView(itemView, R.id.tvValue)

    }


}
