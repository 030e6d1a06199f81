/*
 * Declares the contacts database, its two entity tables at schema version 1, and the accessors
 * through which its two DAO interfaces are reached.
 */
package com.dordetro.db.helper;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dordetro.db.bean.Contact;
import com.dordetro.db.bean.ContactGroup;

/**
 * The contacts database: contactList and contactGroupList. Implemented by Db_Impl.
 */
@Database(entities = {Contact.class, ContactGroup.class}, version = 1, exportSchema = false)
public abstract class Db extends RoomDatabase {

  // Queries may run on the main thread, as ContactManager's callers do.
  public static Db buildDatabase(Context context) {
    // Each call makes a new database object over contact.db, so keep one instance and share it.
    return Room.databaseBuilder(context, Db.class, "contact.db")
        .allowMainThreadQueries()
        .build();
  }

  public abstract ContactGroupDao getContactGroupDao();

  public abstract ContactDao getContactDao();
}
