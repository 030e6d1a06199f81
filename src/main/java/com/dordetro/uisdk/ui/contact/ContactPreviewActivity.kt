/*
 * Shows one contact passed in the launch intent: its name, a row for each non-empty field, and an
 * edit button that opens ContactAddActivity. When the edit returns RESULT_OK with a contact under
 * ContactAddActivity.editInfoParamKey, the screen replaces its copy, refreshes the name and rows,
 * and sets RESULT_OK itself so the list screen that opened it reloads.
 */
package com.dordetro.uisdk.ui.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordetro.db.bean.Contact
import com.dordetro.db.bean.StringPair
import com.dordetro.uisdk.R
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.uisdk.ui.contact.adapter.ContactInfoAdapter
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ContactPreviewActivity : BaseActivity() {

    companion object{
        private const val PARAM_MENU = "param_menu"

        fun getParamMenuKey(): String = PARAM_MENU
        /**
         * Only an Activity context starts the preview for a result, and that result is how the
         * caller learns an edit happened.
         */
        fun start(context: Context?, contact: Contact, requestCode: Int) {
            if (context == null) return
            val intent = Intent(context, ContactPreviewActivity::class.java).apply {
                putExtra(getParamMenuKey(), contact)
            }
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context?.startActivity(intent)
            }
        }
    }

    private var contact: Contact?=null

    private lateinit var adapter: ContactInfoAdapter
    private val requestCode = 100;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_contact_layout)
        contact = intent.getParcelableExtra<Contact?>(PARAM_MENU)
        // With no contact there is nothing to show or edit, so the screen closes at once.
        if (contact==null){
            finish()
            return
        }

        findViewById<TextView>(R.id.tvName).text=contact?.name

        findViewById<FloatingActionButton>(R.id.ivEdit).setOnClickListener {
            ContactAddActivity.launchForContact(this, contact!!, requestCode)
        }

        adapter=ContactInfoAdapter(getInfoItems())
        val rv=findViewById<RecyclerView>(R.id.rvData)
        rv.layoutManager = newGridLayoutManager(1, RecyclerView.VERTICAL, false)
        rv.adapter = adapter

    }

    /**
     * Rows keep a fixed order of Phone, Email, Address, Other, and TextUtils.isEmpty drops null
     * and empty values; a contact with only phone and address yields two rows.
     */
    fun getInfoItems():List<StringPair>{
        val items=ArrayList<StringPair>()
        if (TextUtils.isEmpty(contact?.phone).not()){
            items.add(StringPair("Phone",contact?.phone))
        }
        if (TextUtils.isEmpty(contact?.email).not()){
            items.add(StringPair("Email",contact?.email))
        }
        if (TextUtils.isEmpty(contact?.address).not()){
            items.add(StringPair("Address",contact?.address))
        }
        if (TextUtils.isEmpty(contact?.other).not()){
            items.add(StringPair("Other",contact?.other))
        }
        return items
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK==resultCode){
            val contact=data?.getParcelableExtra<Contact?>(ContactAddActivity.editInfoParamKey)
            // A result with no contact extra leaves the screen and its own result unchanged.
            if (contact!=null){
                this.contact=contact;
                findViewById<TextView>(R.id.tvName).text=contact.name
                adapter.setItems(getInfoItems())
                // Passes the edit on to ContactListActivity, which reloads the group when a result
                // arrives on its preview request code.
                setResult(Activity.RESULT_OK)
            }
        }
    }
}
