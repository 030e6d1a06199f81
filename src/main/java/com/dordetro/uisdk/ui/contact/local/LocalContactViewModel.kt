/*
 * Reads phone-number rows from the system contacts provider on a background thread. It publishes
 * them as a sorted list without repeated entries, through one MutableLiveData that both getters
 * return. loadContactsAsync hands the query to ThreadPoolUtils and posts the result with
 * postValue, so observers receive it on the main thread.
 */
package com.dordetro.uisdk.ui.contact.local

import android.app.Application
import android.provider.ContactsContract
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.dordetro.db.bean.Contact
import com.dordetro.uisdk.utils.ContactSorter
import com.alvaza.base.lib.utils.ThreadPoolUtils

class LocalContactViewModel(application: Application) : AndroidViewModel(application) {
    private val tag = "MediaListViewModel"
    private val contacts = MutableLiveData<List<Contact>>()

    fun getContacts(): MutableLiveData<List<Contact>> {
        return contacts
    }

    fun getContactsLiveData(): MutableLiveData<List<Contact>>{
        return contacts
    }

    fun loadContactsAsync(){
        ThreadPoolUtils.executeEx {
            getContacts().postValue(queryPhoneContacts())
        }
    }

    /**
     * Each Phone.CONTENT_URI row holds one number, so a person with two numbers yields two Contact
     * entries. Rows that repeat both name and number are kept only once, and a null cursor gives
     * an empty list.
     */
    private fun queryPhoneContacts(): List<Contact> {
        val cursor = getApplication<Application>().contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            null,
            null,
            null,
            null
        )
        val list = ArrayList<Contact>()
        cursor?.use { c ->
            val phoneIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)
            val nameIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)

            while (c.moveToNext()) {
                val phoneNumber = c.getString(phoneIndex)
                val name = c.getString(nameIndex)
                if (!containsContact(list, name, phoneNumber)){
                    list.add(Contact(name, phoneNumber))
                }
            }
            ContactSorter.sortContacts(list)

        }
        return list
    }

    /**
     * Compares against every entry already collected. TextUtils.equals counts two nulls as equal,
     * so rows with a missing name or number still collapse together.
     */
    public fun containsContact(list: List<Contact>, name: String?, phone: String?): Boolean{
        for (item in list){
            if (TextUtils.equals(name, item.name) && TextUtils.equals(phone, item.phone)){
                return true
            }
        }
        return false
    }

}
