/*
 * Lists contacts with their name and first letter, and supports a selection mode in which each row
 * shows a checkbox. A long press turns selection mode on and redraws the list. Each checkbox tap
 * flips a per-position flag in selectedMap, and getSelectedContacts maps the checked positions
 * back to contacts. The listeners for each holder are created once and kept in view tags, and
 * binding updates the position they act on. setContacts resets every flag to false, so a new list
 * starts with nothing checked.
 */
package com.dordetro.uisdk.ui.contact.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.db.bean.Contact
import com.dordetro.uisdk.R
import com.dordetro.uisdk.adapter.BaseRVAdapter
import com.dordetro.uisdk.utils.Utils

class ContactListAdapter(selectionMode: Boolean) :
    BaseRVAdapter<ContactListAdapter.AnimHolder>() {
    /**
     * This is a plain public var: setting it from outside does not redraw any rows.
     */
    var selectionMode: Boolean =
        selectionMode
    private var contacts: List<Contact> = emptyList()
    // Checked state per adapter position
    private val selectedMap = HashMap<Int, Boolean>()


    fun setContacts(newContacts: List<Contact>) {
        this.contacts = newContacts
        // resetSelection also calls notifyDataSetChanged, and that call is what redraws the new
        // list.
        resetSelection()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnimHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_contact_layout, parent, false)
        // Listeners are kept in view tags so binding can update their positions
        val clickListener = ViewClickListener()
        view.setOnClickListener(clickListener)
        view.tag = clickListener
        val holder = AnimHolder(view)

        val moreListener = ViewMoreListener()
        holder.markBox.setOnClickListener(moreListener)
        holder.markBox.tag = moreListener
        val longClickListener = ViewLongClickListener()
        holder.itemView.setOnLongClickListener(longClickListener)
        // The long-click listener is kept on nickView's tag because the row's own tag already
        // holds the click listener.
        holder.nickView.tag = longClickListener
        return holder
    }

    fun removeContact(contact: Contact) {
        // Builds a new list without the first element equal to contact. It does not call
        // notifyDataSetChanged and does not touch selectedMap.
        contacts = contacts - contact
    }

    fun resetSelection() {
        selectedMap.clear()
        // Every position gets an explicit false; for example, three contacts give the keys 0, 1
        // and 2.
        var i = 0
        for (contact in contacts) {
            selectedMap.put(i, false)
            i++
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return contacts.size
    }


    /**
     * Walks selectedMap, not the contacts, so the order follows HashMap iteration rather than a
     * promised position order. The result is empty when nothing is checked.
     */
    fun getSelectedContacts(): ArrayList<Contact> {
        val selectedList = ArrayList<Contact>()
        val entries = selectedMap.entries
        for (entry in entries) {
            val position = entry.key
            val checked = entry.value
            if(checked == true){
                selectedList.add(contacts.get(position))
            }
        }

        return selectedList;
    }


    fun getContact(position: Int): Contact {
        return contacts[position]
    }

    override fun onBindViewHolder(holder: AnimHolder, position: Int) {
        val contact = getContact(position)
        holder.nameView.text = contact.name

        // An empty or null name shows no initial; otherwise the initial is the first character of
        // the name.
        if (!TextUtils.isEmpty(contact.name)) {
            holder.nickView.text = contact.name.subSequence(0, 1)
        } else {
            holder.nickView.text = ""
        }

        val clickListener = holder.itemView.tag as ViewClickListener
        clickListener.setPosition(position)
        val longClickListener = holder.nickView.tag as ViewLongClickListener
        longClickListener.setPosition(position)

        if (selectionMode) {
            holder.markBox.visibility = if (selectionMode) View.VISIBLE else View.GONE
            val listener = holder.markBox.tag as ViewMoreListener
            listener.setPosition(position)
            // If the position has no key in the map, the checkbox keeps whatever state it already
            // had.
            val selected = selectedMap.get(position)
            if (selected != null) {
                holder.markBox.isChecked = selected;
            }

        } else {
            holder.markBox.visibility = View.GONE
        }

    }


    inner class AnimHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = Utils.findView(itemView, R.id.tvName)
        val nickView: TextView = Utils.findView(itemView, R.id.tvNick)
        val markBox: CheckBox = Utils.findView(itemView, R.id.cbMark)
    }


    protected inner class ViewClickListener : ClickListener() {
        override fun onClick(v: View) {
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(position, getContact(position))
            }
        }
    }

    protected inner class ViewMoreListener : ClickListener() {
        override fun onClick(v: View) {
            // Positions missing from the map are not toggled. Every tap redraws the whole list, so
            // the checkboxes match the map.
            val selected = selectedMap.get(position)
            if (selected != null) {
                selectedMap.put(position, !selected);
            }
            notifyDataSetChanged()
        }
    }

    protected inner class ViewLongClickListener : LongClickListener() {
        override fun onLongClick(v: View): Boolean {
            // A long press switches the list into selection mode
            if (!selectionMode) {
                selectionMode = true
                notifyDataSetChanged()
                // Notifies the long-press listener only on the press that enters selection mode.
                // The listener must be set by then, because it is dereferenced with !!.
                itemLongClickListener!!.onItemLongClick(position, getContact(position))
            }
            // Returning true in both modes marks the press as handled, so no click follows it.
            return true
        }
    }


}
