/*
 * Shows the phone's contacts in a one-column list so the user can pick some and import them into
 * the ContactGroup passed in the launching intent. onCreate reads that group, closing at once if
 * it is missing. It then connects the adapter to LocalContactViewModel's LiveData and either asks
 * for READ_CONTACTS or starts the load directly. The observer fills the list or shows the empty
 * placeholder. Choosing import_sure stores each selected contact in the group through
 * ContactManager and finishes with RESULT_OK. Callers launch it through startForResult, which
 * writes the group under the same extra key onCreate reads.
 */
package com.dordetro.uisdk.ui.contact.local

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.dordetro.db.bean.Contact
import com.dordetro.db.bean.ContactGroup
import com.dordetro.db.helper.ContactManager
import com.dordetro.uisdk.R
import com.dordetro.uisdk.callback.ItemLongClickListener
import com.dordetro.uisdk.ui.contact.adapter.ContactListAdapter
import com.dordetro.uisdk.ui.media.AbsMediaListActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton

public class LocalContactListActivity : AbsMediaListActivity() {

    private var contactGroup: ContactGroup? = null

    /**
     * Request code that links the READ_CONTACTS request made in onCreate to its answer in
     * onRequestPermissionsResult.
     */
    private val permissionRequestCode = 0x69
    private lateinit var adapter: ContactListAdapter
    private lateinit var viewModel: LocalContactViewModel

    /**
     * Runs on the main thread for each list the view model posts. A null or empty list leaves the
     * adapter's earlier contents in place and only switches to the empty state.
     */
    private val contactsObserver = Observer<List<Contact>> { list ->
        val isEmpty = list == null || list.isEmpty()
        if (!isEmpty) {
            adapter.setContacts(list)
        }
        setEmptyState(isEmpty)
    }

    override fun onDestroy() {
        super.onDestroy()
        // observeForever is not bound to the lifecycle, so the observer must be removed by hand.
        // The check is needed because onCreate returns before viewModel is assigned when the group
        // extra is missing.
        if (::viewModel.isInitialized) {
            viewModel.getContactsLiveData().removeObserver(contactsObserver)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_list_layout)

        findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle("Phone Contacts")
            setNavigationIcon(R.drawable.back_home_bar_icon)
        }
        // Making the toolbar the action bar lets onCreateOptionsMenu inflate its items into it.
        setSupportActionBar(findViewById(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }

        // Without a group there is no target for the import, so the screen closes before any view
        // model or permission work is done.
        val contactGroup = intent.getParcelableExtra<ContactGroup>(paramMenuKey)
        if (contactGroup == null) {
            finish()
            return
        } else {
            this.contactGroup = contactGroup
        }
        adapter = ContactListAdapter(true)
        viewModel = ViewModelProviders.of(
            this
        ).get(LocalContactViewModel::class.java)
        // The observer is attached before any load starts, so the first posted list is delivered.
        viewModel.getContactsLiveData().observeForever(contactsObserver)

        findViewById<RecyclerView>(R.id.rvAlbum).apply {
            // A span count of 1 gives a plain vertical list with one contact per row.
            layoutManager = newGridLayoutManager(1, RecyclerView.VERTICAL, false)
            adapter = this@LocalContactListActivity.adapter
        }
        // A long click toggles the item in this activity's own selectedContacts list. The two
        // toolbar items are visible only while that list is non-empty; for example, long-clicking
        // one contact twice adds it, then removes it and hides both items again.
        adapter.setItemLongClickListener(object : ItemLongClickListener<Any> {
            override fun onItemLongClick(position: Int, item: Any?) {
                if (selectedContacts.contains(item)) {
                    selectedContacts.remove(item)
                } else {
                    selectedContacts.add(item as Contact)
                }
                findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_unhide).isVisible =
                    selectedContacts.size > 0
                findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.item_del).isVisible =
                    selectedContacts.size > 0
            }
        })

        findViewById<FloatingActionButton>(R.id.fab).apply {
            visibility = View.GONE
        }

        // If the permission is already granted, loading starts now. Otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.READ_CONTACTS),
                permissionRequestCode
            )
        } else {
            loadContacts()
        }
    }

    companion object {

        /**
         * Exposes the private extra key so startForResult and onCreate use the same name.
         */
        fun getParamMenuKey(): String {
            return paramMenuKey
        }

        private const val paramMenuKey = "param_menu"

        /**
         * 跳转至联系人列表
         */
        public fun startForResult(context: Context?, contactGroup: ContactGroup, requestCode: Int) {
            if (context == null) return
            val starter = Intent(context, LocalContactListActivity::class.java).apply {
                putExtra(getParamMenuKey(), contactGroup)
            }
            // Only an Activity can receive a result. Other contexts start the screen without a
            // request code, so no result comes back to them.
            if (context is Activity) {
                context.startActivityForResult(starter, requestCode)
            } else {
                context?.startActivity(starter)
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(
            R.menu.menu_import_sure_contact_toolbar,
            menu
        )
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.import_sure) {
            importContacts()
        }
        return false
    }

    private fun importContacts() {
        // The import reads the adapter's own selection, not the selectedContacts list kept by the
        // long-click listener.
        val selectedContacts = adapter.getSelectedContacts()
        if (selectedContacts.isNullOrEmpty()) {
            showMessage("Please select contact")
            return
        }
        selectedContacts.forEach {
            // contactGroup is non-null here because onCreate finishes early when it is missing.
            // Each contact takes the group's id before it is stored.
            it.groupId = contactGroup!!.id
            ContactManager.getInstance(this).addContact(it)
        }
        // RESULT_OK tells the caller of startForResult that contacts were added.
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Switches between the list and the placeholder. The placeholder's text and image are set
     * again each time it is shown.
     */
    private fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            findViewById<RecyclerView>(R.id.rvAlbum).visibility = View.GONE
            findViewById<ImageView>(R.id.ivGalleryEmpty).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvNoData).setText(R.string.no_add_contact)
            findViewById<ImageView>(R.id.ivGalleryEmpty).setImageResource(R.drawable.contact_empty_icon)
        } else {
            findViewById<RecyclerView>(R.id.rvAlbum).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivGalleryEmpty).visibility = View.GONE
            findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result is only logged; nothing else reacts to it.
        if (resultCode == RESULT_OK) {
            Log.e(getClassName(), "onActivityResult:$requestCode")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == permissionRequestCode) {
            // Exactly one permission was requested, so anything other than a single grant closes
            // the screen. That includes the empty array returned when the request is interrupted.
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts()
            } else {
                finish()
            }
        }
    }

    private fun loadContacts() {
        viewModel.loadContactsAsync()
    }

    /**
     * Filled only by the long-click listener. Property initializers run at construction, so the
     * list exists before onCreate uses it.
     */
    private val selectedContacts = ArrayList<Contact>()

}
