/*
 * Holds the contact groups as observable data, loading them from ContactManager only when
 * refreshGroups runs. Until the first refresh the LiveData holds no value, and each refresh sets
 * value directly, which LiveData requires on the main thread.
 */
package com.dordetro.uisdk.ui.contact

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dordetro.db.bean.ContactGroup
import com.dordetro.db.helper.ContactManager

class GroupViewModel(application: Application) : AndroidViewModel(application) {
    private val tag = "AlbumViewModel"
    private val groups = MutableLiveData<List<ContactGroup>>()

    fun getGroups(): LiveData<List<ContactGroup>> {
        return groups
    }

    fun refreshGroups() {
        groups.value = loadGroups()
    }

    private fun loadGroups(): List<ContactGroup> {
        var list = ContactManager.getInstance(getApplication()).allGroups
        // Seed a default group when none are stored yet
        if (list.isNullOrEmpty()) {
            list = ArrayList()
            list.add(ContactGroup("My Contacts", IGroup.family))
            for (group in list) {
                ContactManager.getInstance(getApplication()).addGroup(group)
            }
            // Reads the store again after inserting, so callers get the groups as stored.
            list = ContactManager.getInstance(getApplication()).allGroups
        }
        return list
    }
}
