/*
 * Loads a group's contacts from ContactManager and publishes them through the contacts LiveData
 * that ContactListActivity observes.
 */
package com.dordetro.uisdk.ui.contact

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.dordetro.db.bean.Contact
import com.dordetro.db.helper.ContactManager
import com.dordetro.uisdk.utils.ContactSorter

class ContactListViewModel(application: Application) : AndroidViewModel(application) {
    private val TAG = "ContactListViewModel"


    var contacts = MutableLiveData<List<Contact>>()
        private set

    /**
     * 加载联系人列表
     *
     * @param groupId 联系人分组ID
     */
    fun loadContacts(groupId: Int) {
        // The query runs synchronously and the result is set with setValue, so this must be called
        // on the main thread, as the activity does.
        contacts.value = queryContacts(groupId)
    }

    private fun queryContacts(groupId: Int): List<Contact> {
        val contactManager = ContactManager.getInstance(getApplication<Application>())
        val contacts = contactManager.getContacts(groupId)
        // A null or empty result becomes a new empty list, so observers never receive null from
        // here.
        if (contacts.isNullOrEmpty()) {
            return mutableListOf()
        }
        ContactSorter.sortContacts(contacts)
        return contacts
    }
}
