/*
 * Shows the contacts of one ContactGroup passed in the launch intent and lets the user open, add,
 * import and delete them. Contacts flow from ContactListViewModel's LiveData into
 * ContactListAdapter through an observer registered with observeForever, which onDestroy removes.
 * Deletion runs on a thread pool, then a main-looper Handler removes the same contacts from the
 * adapter. Results from the preview, add and import screens reload the group, and dataChanged
 * decides whether leaving writes the new count back to the group and returns RESULT_OK.
 */
package com.dordetro.uisdk.ui.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.db.bean.Contact
import com.dordetro.db.bean.ContactGroup
import com.dordetro.db.helper.ContactManager
import com.dordetro.uisdk.R
import com.dordetro.uisdk.bean.Contact
import com.dordetro.uisdk.callback.ItemClickListener
import com.dordetro.uisdk.callback.ItemLongClickListener
import com.dordetro.uisdk.ui.contact.adapter.ContactListAdapter
import com.dordetro.uisdk.ui.contact.local.LocalContactListActivity
import com.dordetro.uisdk.ui.media.AbsMediaListActivity
import com.dordetro.uisdk.utils.RestoreDeleteDialogs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.alvaza.base.lib.utils.ThreadPoolUtils

class ContactListActivity : AbsMediaListActivity() {

    companion object {
        private const val PARAM_MENU = "param_menu"
        private const val MSG_CONTACTS_DELETED = 101
        private const val REQUEST_IMPORT = 100

        fun getParamMenuKey(): String = PARAM_MENU
        fun getMsgContactsDeleted(): Int = MSG_CONTACTS_DELETED

        fun getRequestImport(): Int = REQUEST_IMPORT

        /**
         * An Activity context uses startActivityForResult, so its onActivityResult sees the
         * requestCode and the RESULT_OK set on back; any other context starts the screen with no
         * result, and a null context does nothing.
         */
        fun start(context: Context?, group: ContactGroup, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, ContactListActivity::class.java).apply {
                putExtra(getParamMenuKey(), group)
            }
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context?.startActivity(intent)
            }
        }
    }

    private lateinit var viewModel: ContactListViewModel
    private lateinit var adapter: ContactListAdapter
    private var group: ContactGroup? = null
    /**
     * Set after a deletion or after an import or add result; onBackPressed checks it to store the
     * group's new count and report RESULT_OK to the caller.
     */
    private var dataChanged = false
    /**
     * An edit made from the preview comes back under this code and reloads the group's contacts.
     */
    private val previewRequestCode = 101


    /**
     * Only a non-empty list is pushed to the adapter; for an empty or null list the adapter keeps
     * what it held and showEmptyState hides the list instead.
     */
    private var contactsObserver = Observer<List<Contact>> { contacts ->
        val isEmpty = contacts.isNullOrEmpty()
        if (!isEmpty) {
            adapter.setContacts(contacts)
        }
        showEmptyState(isEmpty)
    }

    // Removes the deleted contacts from the list on the main thread once the background deletion is done
    val handler: Handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        if (msg.what == getMsgContactsDeleted()) {
            // This is the same list that deleteContactsInBackground sent as msg.obj after its
            // database deletes finished, so the UI drops exactly the rows removed from storage.
            val data = msg.obj as List<Contact>
            for (contact in data) {
                adapter.removeContact(contact)
            }
            // Leaves selection mode and swaps the toolbar back from delete to import, undoing what
            // a long click turned on.
            adapter.selectionMode = false
            adapter.resetSelection()
            showEmptyState(adapter.itemCount == 0)
            dataChanged = true
            updateToolbarMenu()
        }
        true
    })

    override fun onDestroy() {
        super.onDestroy()
        // viewModel is lateinit, and onCreate finishes before assigning it when the group extra is
        // missing; observeForever is not tied to this lifecycle, so the observer has to be removed
        // here by hand.
        if (::viewModel.isInitialized) {
            viewModel.contacts.removeObserver(contactsObserver)
        }
    }

    private fun showEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            findViewById<RecyclerView>(R.id.rvAlbum).visibility = View.GONE
            findViewById<ImageView>(R.id.ivGalleryEmpty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoData).text = getString(R.string.no_add_contact)
            findViewById<ImageView>(R.id.ivGalleryEmpty).setImageResource(R.drawable.contact_empty_icon)
        } else {
            findViewById<RecyclerView>(R.id.rvAlbum).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivGalleryEmpty).visibility = View.GONE
            findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_list_layout)
        // Without a group there is no id to load and no title to show, so the screen closes before
        // any view model or adapter is set up.
        group = intent.getParcelableExtra<ContactGroup?>(PARAM_MENU)
        if (group == null) {
            finish()
            return
        }
        dataChanged = false
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = group?.title
        toolbar.setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        adapter = ContactListAdapter(false)
        viewModel = ViewModelProviders.of(this).get(ContactListViewModel::class.java)
        viewModel.contacts.observeForever(contactsObserver)
        viewModel.loadContacts(group!!.id)
        val rv = findViewById<RecyclerView>(R.id.rvAlbum)
        rv.layoutManager = newGridLayoutManager(1, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        adapter.setItemClickListener(object : ItemClickListener<Any?> {
            override fun onItemClick(position: Int, item: Any?) {
                ContactPreviewActivity.start(this@ContactListActivity, item as Contact, previewRequestCode)
            }
        })
        adapter.setItemLongClickListener(object : ItemLongClickListener<Any?> {
            // A long click swaps the toolbar actions, hiding import and showing delete, until
            // updateToolbarMenu swaps them back after a deletion.
            override fun onItemLongClick(position: Int, item: Any?) {
                findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.import_list).isVisible = false
                findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.del_contact).isVisible = true
            }
        })
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            // Adding a contact reuses REQUEST_IMPORT, so a successful add also sets dataChanged
            // and reloads the group in onActivityResult.
            ContactAddActivity.launchForGroup(this, group!!, getRequestImport())
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_import_contact_toolbar, menu)
        menu?.findItem(R.id.import_list)?.isVisible = true
        menu?.findItem(R.id.del_contact)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {


            R.id.del_contact -> {
                val selectedItems = adapter.getSelectedContacts()
                if (selectedItems.isNullOrEmpty()) {
                    showToast("Please select contact")
                    return false
                } else {
                    confirmDeleteContacts(selectedItems)
                }
            }

            R.id.import_list -> {
                LocalContactListActivity.startForResult(this, group!!, REQUEST_IMPORT)
            }
        }
        return false
    }

    private fun confirmDeleteContacts(selectedItems: List<Contact>) {
        // Deletion starts only when the user confirms; a cancel leaves the selection and the
        // toolbar as they are.
        RestoreDeleteDialogs.showDeleteConfirm(selectedItems.size, this, Contact, object : RestoreDeleteDialogs.Callback {
            override fun onResult(confirm: Boolean) {
                if (confirm) deleteContactsInBackground(selectedItems)
            }
        })
    }

    private fun updateToolbarMenu() {
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.del_contact).isVisible = false
        findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.import_list).isVisible = true
    }

    private fun deleteContactsInBackground(selectedData: List<Contact>) {
        // Database deletes run off the main thread, one contact at a time, and only after the loop
        // does the message reach handler, which updates the adapter on the main looper.
        ThreadPoolUtils.executeEx(Runnable {
            for (contact in selectedData) {
                removeContactFromDb(contact)
            }
            handler.obtainMessage(getMsgContactsDeleted(), selectedData).sendToTarget()
        })
    }

    private fun removeContactFromDb(contact: Contact) {
        ContactManager.getInstance(this).deleteContact(contact.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // A preview edit only reloads the list and leaves dataChanged alone, so on its own it does
        // not make back write the group count; an import or add sets the flag.
        if (requestCode == previewRequestCode) {
            viewModel.loadContacts(group!!.id)
        } else if (requestCode == REQUEST_IMPORT) {
            dataChanged = true
            viewModel.loadContacts(group!!.id)
        } else
            Log.e(getClassName(), "onActivityResult:" + requestCode)

    }

    override fun onBackPressed() {
        // The stored count is adapter.itemCount; for example, a group of 5 with 2 deleted and 3
        // imported stores 6. The toolbar's back arrow also calls onBackPressed, so both ways out
        // persist it.
        if (dataChanged) {
            group!!.count = adapter.itemCount
            ContactManager.getInstance(this).updateGroup(group)
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }
}
