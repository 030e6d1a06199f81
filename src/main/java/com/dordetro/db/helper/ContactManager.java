/*
 * Gives the app one shared entry point to the contact and group tables. It builds the database
 * once from the application context and forwards each call to the matching DAO, fetched from the
 * database on every call. Results are returned as the DAO gives them. When no database is held,
 * the methods fall back to null for lists and 0 for ids and counts.
 */
package com.dordetro.db.helper;

import android.content.Context;

import com.dordetro.db.bean.Contact;
import com.dordetro.db.bean.ContactGroup;

import java.util.List;

public class ContactManager {
    private static ContactManager instance;
    private final Db database;
    private String tag = "ContactManager";

    /**
     * The application context keeps the database from holding on to the component that was passed
     * in.
     */
    private ContactManager(Context context) {
        this.database = Db.buildDatabase(context.getApplicationContext());
    }

    /**
     * Creates the manager on the first call and returns that same object afterward. The second
     * null check, inside the class lock, stops two first callers from each building a database.
     */
    public static ContactManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager(context);
                }
            }
        }
        return instance;
    }


    public List<ContactGroup> getAllGroups() {
        if (database != null) {
            ContactGroupDao groupDao = database.getContactGroupDao();
            return groupDao.getAll();
        }
        return null;
    }

    public long addGroup(ContactGroup item) {
        if (database != null) {
            ContactGroupDao groupDao = database.getContactGroupDao();
            // The DAO's Long row id is unboxed into the returned long.
            return groupDao.insert(item);
        }
        return 0L;
    }

    public int updateGroup(ContactGroup item) {
        if (database != null) {
            ContactGroupDao groupDao = database.getContactGroupDao();
            return groupDao.update(item);
        }
        return 0;
    }

    public int deleteGroup(int id) {
        if (database != null) {
            ContactGroupDao groupDao = database.getContactGroupDao();
            return groupDao.deleteById(id);
        }
        return 0;
    }


    public List<Contact> getContacts(int groupId) {
        if (database != null) {
            ContactDao contactDao = database.getContactDao();
            return contactDao.getByGroupId(groupId);
        }
        return null;
    }

    public long addContact(Contact contact) {
        if (database != null) {
            ContactDao contactDao = database.getContactDao();
            return contactDao.insert(contact);
        }
        return 0L;
    }

    public int deleteContact(int contactId) {
        if (database != null) {
            ContactDao contactDao = database.getContactDao();
            return contactDao.deleteById(contactId);
        }
        return 0;
    }


}
