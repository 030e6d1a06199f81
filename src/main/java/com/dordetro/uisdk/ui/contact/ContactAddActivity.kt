/*
 * Hosts a one-field contact editor: a single text box whose meaning is switched by a spinner among
 * name, phone, email, address and the other field. The companion launchers pass either a
 * ContactGroup, for a new contact placed in that group, or an existing Contact as a parcelable
 * extra. onCreate uses whichever is present and finishes if neither is. The in-memory contact is
 * the shared state: each spinner change first writes the box back into the field selected so far,
 * then loads the newly chosen field. Confirming from the toolbar menu validates name and phone,
 * stores the contact through ContactManager and returns it to the caller with RESULT_OK.
 */
package com.dordetro.uisdk.ui.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import com.dordetro.db.bean.Contact
import com.dordetro.db.bean.ContactGroup
import com.dordetro.db.helper.ContactManager
import com.dordetro.uisdk.R
import com.dordetro.uisdk.base.BaseActivity

class ContactAddActivity : BaseActivity() {
    private var edited = false
    /**
     * Spinner position whose field the edit box currently shows. saveEditValue uses it to decide
     * which contact field receives the typed text, so it must change only after that write-back.
     */
    private var selectedType = 0
    /**
     * Contact being edited: replaced by the passed-in one when editing, otherwise a fresh instance
     * that only gets the group id.
     */
    private var contact = Contact()

    companion object Launcher {
        val menuParamKey = "param_menu"
        val editInfoParamKey = "param_edit_info"

        fun launchForGroup(
            context: Context?,
            contactGroup: ContactGroup,
            requestCode: Int,
        ) {
            if (context == null) return
            val intent = Intent(context, ContactAddActivity::class.java)
            intent.putExtra(menuParamKey, contactGroup)
            // A result can only be requested from an Activity. From any other context the screen
            // starts without a result, so the caller never receives the RESULT_OK data.
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context?.startActivity(intent)
            }
        }

        // Same as launchForGroup, but sends an existing contact under editInfoParamKey, which
        // onCreate reads only when no group extra is present.
        fun launchForContact(
            context: Context?,
            contact: Contact,
            requestCode: Int,
        ) {
            if (context == null) return
            val intent = Intent(context, ContactAddActivity::class.java)
            intent.putExtra(editInfoParamKey, contact)
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context?.startActivity(intent)
            }
        }
    }

    fun setSelectedType(selectedType: Int) {
        this.selectedType = selectedType
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_contact_layout)

        // The group extra wins: if both extras were sent, the contact extra would be ignored and a
        // new contact created.
        val group = intent.getParcelableExtra<ContactGroup>(menuParamKey)
        if (group == null) {
            val extra = intent.getParcelableExtra<Contact>(editInfoParamKey)
            if (extra == null) {
                finish()
                return
            }
            contact = extra
        } else
            contact.groupId = group.id
        edited = false

        findViewById<Toolbar>(R.id.toolbar).title = "Create Contacts"
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        findViewById<AppCompatEditText>(R.id.editValue).hint = "First name"
        findViewById<AppCompatEditText>(R.id.editValue).setText(contact.name)

        findViewById<AppCompatEditText>(R.id.editValue).inputType = InputType.TYPE_CLASS_TEXT

        val fieldNames = resources.getStringArray(R.array.contact_menu_arr)
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, fieldNames)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

        findViewById<Spinner>(R.id.spinnerType).setAdapter(adapter)
        setSelectedType(0)
        findViewById<Spinner>(R.id.spinnerType).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Store the value of the previously selected field before switching
                saveEditValue()
                // Each branch reads its field through getContact(), the same object saveEditValue
                // just updated, and positions outside 0..4 leave the box as it was. For example,
                // switching from 0 to 1 stores the typed text as name, then shows phone with a
                // phone keypad.
                when (position) {
                    0 -> {
                        findViewById<AppCompatEditText>(R.id.editValue).inputType = InputType.TYPE_CLASS_TEXT
                        findViewById<AppCompatEditText>(R.id.editValue).hint = "First name"
                        findViewById<AppCompatEditText>(R.id.editValue).setText(getContact().name)
                    }
                    1 -> {
                        findViewById<AppCompatEditText>(R.id.editValue).inputType = InputType.TYPE_CLASS_PHONE
                        findViewById<AppCompatEditText>(R.id.editValue).hint = "Mobile"
                        findViewById<AppCompatEditText>(R.id.editValue).setText(getContact().phone)
                    }
                    2 -> {
                        findViewById<AppCompatEditText>(R.id.editValue).inputType = InputType.TYPE_CLASS_TEXT
                        findViewById<AppCompatEditText>(R.id.editValue).hint = "Personal"
                        findViewById<AppCompatEditText>(R.id.editValue).setText(getContact().email)
                    }
                    3 -> {
                        findViewById<AppCompatEditText>(R.id.editValue).inputType = InputType.TYPE_CLASS_TEXT
                        findViewById<AppCompatEditText>(R.id.editValue).hint = "Street"
                        findViewById<AppCompatEditText>(R.id.editValue).setText(getContact().address)
                    }
                    4 -> {
                        findViewById<AppCompatEditText>(R.id.editValue).inputType = InputType.TYPE_CLASS_TEXT
                        findViewById<AppCompatEditText>(R.id.editValue).hint = "Website"
                        findViewById<AppCompatEditText>(R.id.editValue).setText(getContact().other)
                    }
                }
                // Updated last so the next switch or save writes the box into the field now shown.
                setSelectedType(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * Copies the box text into the field chosen by selectedType. saveContact calls it too, so text
     * typed in the current field is kept even without switching.
     */
    private fun saveEditValue() {
        val value = findViewById<AppCompatEditText>(R.id.editValue).text.toString()
        when (selectedType) {
            0 -> contact.name = value
            1 -> contact.phone = value
            2 -> contact.email = value
            3 -> contact.address = value
            4 -> contact.other = value
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_create_contact_toolbar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns false whether or not the confirm item was handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_sure) {
            saveContact()
        }
        return false
    }

    fun getContact(): Contact {
        return contact
    }

    private fun saveContact() {
        saveEditValue()
        // Checks run in order and stop at the first failure, showing a message and leaving the
        // screen open with the typed values kept.
        if (TextUtils.isEmpty(contact.name)) {
            showMessage("Please Enter Name")
            return
        }
        if (TextUtils.isEmpty(contact.phone)) {
            showMessage("Please Enter Phone")
            return
        }
        // Only length is checked: a 10-character phone such as 0123456789 is rejected, while any
        // string of 11 or more characters passes.
        if (contact.phone.length < 11) {
            showMessage("Phone error")
            return
        }
        // The same addContact call is used whether the contact came from launchForGroup or
        // launchForContact. The stored contact is then returned to the caller under
        // editInfoParamKey.
        ContactManager.getInstance(this).addContact(contact)
        val intent = Intent()
        intent.putExtra(editInfoParamKey, contact)
        setResult(RESULT_OK, intent)
        finish()
    }
}
