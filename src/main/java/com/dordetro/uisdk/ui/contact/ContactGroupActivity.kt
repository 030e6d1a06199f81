/*
 * Shows the user's contact groups in a two-column grid and lets the user create, open and delete
 * them. onCreate wires the toolbar, the floating button, the adapter and the view model, and
 * groupsObserver pushes each group list it receives into the adapter. The create dialog collects a
 * title and a type, where taps on the four type rows tick one icon and record the choice in
 * selectedGroup; saving goes through ContactManager and then refreshes the view model. Deleting
 * removes the group and its contacts after a confirmation. Returning from ContactListActivity with
 * RESULT_OK triggers another refresh.
 */
package com.dordetro.uisdk.ui.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.db.bean.ContactGroup
import com.dordetro.db.helper.ContactManager
import com.dordetro.uisdk.R
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.ui.contact.adapter.ContactGroupAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ContactGroupActivity : BaseActivity() {
    /**
     * Shared by all four type rows in the create dialog; the tapped row's view id decides which
     * icon is ticked and which type is chosen.
     */
    private val typeClickListener = View.OnClickListener {
        updateTypeIcons(it)
    }
    private lateinit var viewModel: GroupViewModel
    private lateinit var ivFamily: ImageView
    private lateinit var ivFriend: ImageView
    private lateinit var ivWork: ImageView
    private lateinit var ivOther: ImageView
    private lateinit var adapter: ContactGroupAdapter
    /**
     * Passed to ContactListActivity when a group is opened, and matched again in onActivityResult
     * to decide whether to refresh.
     */
    private val requestCode = 100

    /**
     * Starts as family and is not reset when a new create dialog opens, so it keeps the last
     * choice made.
     */
    private var selectedGroup: IGroup = IGroup.family
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_layout)
        findViewById<Toolbar>(R.id.toolbar).title = "Contact Groups"
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener { showCreateDialog() }
        adapter = ContactGroupAdapter()
        viewModel = ViewModelProviders.of(this).get(GroupViewModel::class.java)
        // observeForever is not bound to the activity lifecycle, which is why onDestroy has to
        // remove this observer.
        viewModel!!.getGroups()?.observeForever(groupsObserver)
        // Must come after viewModel is assigned, because reloadGroups reads the lateinit property.
        reloadGroups()
        findViewById<RecyclerView>(R.id.rvAlbum).layoutManager = newGridLayoutManager(2, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvAlbum).adapter = adapter

        adapter.setItemClickListener(object : ItemClickListener<Any?>{
            override fun onItemClick(position: Int, item: Any?) {
                // The item is cast to ContactGroup, and the opened screen reports back through
                // onActivityResult under requestCode.
                ContactListActivity.start(this@ContactGroupActivity,item as ContactGroup,requestCode)
            }
        })
        // The secondary action on a group card asks for confirmation before deleting that group.
        adapter.moreListener = object : ItemClickListener<ContactGroup> {
            override fun onItemClick(position: Int, item: ContactGroup) {
                showDeleteDialog(item)
            }
        }
    }

    /**
     * A null or empty list is ignored, so the adapter keeps whatever groups it already shows.
     */
    private val groupsObserver = Observer<List<ContactGroup>>{groups ->
        if (!groups.isNullOrEmpty()) {
            adapter.setGroups(groups)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the observer added with observeForever in onCreate.
        viewModel?.getGroups()?.removeObserver(groupsObserver)
    }

    private fun showDeleteDialog(group: ContactGroup) {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(R.string.delete_folder_title)
        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            dialog.dismiss()
            removeGroup(group)
        }
        builder.setNegativeButton(R.string.no, DeleteCancelListener)
        builder.show()
    }

    /**
     * Gives each icon its ticked drawable only when its own row was tapped. For example, tapping
     * ivWorkLayout ticks the work icon, shows the other three plain and sets selectedGroup to
     * work. Any other id unticks all four icons and leaves selectedGroup as it was.
     */
    private fun updateTypeIcons(v: View) {
        ivFamily.setImageResource(
            if (v.id == R.id.ivFamilyLayout) R.drawable.family_list_icon_tick else R.drawable.family_list_icon
        )
        ivFriend.setImageResource(
            if (v.id == R.id.ivFriendLayout) R.drawable.friends_list_icon_tick
            else R.drawable.friends_list_icon
        )
        ivWork.setImageResource(
            if (v.id == R.id.ivWorkLayout) R.drawable.work_list_icon_tick else R.drawable.work_list_icon
        )
        ivOther.setImageResource(
            if (v.id == R.id.ivOtherLayout) R.drawable.other_list_icon_tick else R.drawable.other_list_icon
        )
        if (v.id == R.id.ivFamilyLayout) selectedGroup = IGroup.family
        else if (v.id == R.id.ivFriendLayout) selectedGroup = IGroup.friend
        else if (v.id == R.id.ivWorkLayout) selectedGroup = IGroup.work
        else if (v.id == R.id.ivOtherLayout) selectedGroup = IGroup.other
    }

    private fun showCreateDialog() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle(R.string.create_album_title)
        // A fresh layout is inflated for each dialog, and the icon fields are pointed at its
        // views, so updateTypeIcons always changes the dialog that is currently open.
        val viewInflated = LayoutInflater.from(this).inflate(R.layout.dialog_create_contact_folder_layout, null)
        val editAlbum = viewInflated.findViewById<EditText>(R.id.editAlbum)
        ivFamily = viewInflated.findViewById(R.id.ivFamily)
        ivFriend = viewInflated.findViewById(R.id.ivFriend)
        ivWork = viewInflated.findViewById(R.id.ivWork)
        ivOther = viewInflated.findViewById(R.id.ivOther)
        viewInflated.findViewById<View>(R.id.ivFamilyLayout).setOnClickListener(typeClickListener)
        viewInflated.findViewById<View>(R.id.ivFriendLayout).setOnClickListener(typeClickListener)
        viewInflated.findViewById<View>(R.id.ivWorkLayout).setOnClickListener(typeClickListener)
        viewInflated.findViewById<View>(R.id.ivOtherLayout).setOnClickListener(typeClickListener)
        builder.setView(viewInflated)
        builder.setPositiveButton(R.string.yes) { dialog, _ ->
            dialog.dismiss()
            // An empty title saves nothing, but the dialog is still dismissed.
            if (!TextUtils.isEmpty(editAlbum.text)) {
                saveGroup(editAlbum.text.toString(),selectedGroup)
            }
        }
        builder.setNegativeButton(R.string.no, CreateCancelListener)
        builder.show()

    }

    private fun saveGroup(title: String, group: IGroup) {
        val contactGroup = ContactGroup(title, group)
        // The new group is stored first, and only then is the view model asked to refresh.
        ContactManager.getInstance(this@ContactGroupActivity).addGroup(contactGroup)
        reloadGroups()
    }

    // Deletes the group, then every contact that belonged to it.
    private fun removeGroup(group: ContactGroup) {
        // The contacts are read before the group is deleted, and a null list skips the deletion
        // loop.
        val list = ContactManager.getInstance(this).getContacts(group.id)
        ContactManager.getInstance(this@ContactGroupActivity).deleteGroup(group.id)
        reloadGroups()
        list?.let {
            for (contact in it){
                ContactManager.getInstance(this@ContactGroupActivity).deleteContact(contact.id)
            }
        }
    }

    companion object {
        /**
         * Opens the group list. When started from an Activity, it is started for a result with [requestCode].
         */
        fun launch(context: Context?, requestCode: Int) {
            // A null context does nothing.
            if (context == null) return
            val intent = Intent(context, ContactGroupActivity::class.java)
            // Only an Activity can receive a result; any other context starts the screen plainly
            // and requestCode goes unused.
            if (context is Activity)
                context.startActivityForResult(intent, requestCode)
            else
                context?.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes only when both the result is RESULT_OK and the request code is this screen's
        // 100; a cancelled return leaves the grid as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                reloadGroups()
            }
        }
    }
    /**
     * Every refresh path (create, delete, result, first load) goes through this call to the view
     * model.
     */
    private fun reloadGroups(){
        viewModel.refreshGroups()
    }
}
