/*
 * Supplies Room with the concrete database behind Db. When contact.db opens, the delegate creates
 * both tables on a new file, then records the connection and starts change tracking. The DAO
 * getters create each implementation at most once per database.
 */
package com.dordetro.db.helper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Written by hand in the form Room's builder loads (Db_Impl beside Db). The tables are those
 * ContactDaoImpl and ContactGroupDaoImpl read and write.
 */
public final class Db_Impl extends Db {
  private volatile ContactGroupDao _contactGroupDao;

  private volatile ContactDao _contactDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) matches the version in Db's @Database. The last argument is the identity hash
    // that RoomOpenHelper stores in the file and checks on later opens, so changing it alone makes
    // existing files fail to open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      protected void createAllTables(SupportSQLiteDatabase _db) {
        // Column names here, such as Id and GroupId, are the names the DAO implementations' SQL
        // must use.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contactList` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GroupId` INTEGER NOT NULL, `name` TEXT, `phone` TEXT, `email` TEXT, `address` TEXT, `other` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contactGroupList` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `type` INTEGER NOT NULL, `count` INTEGER NOT NULL)");
      }

      @Override
      protected void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `contactList`");
        _db.execSQL("DROP TABLE IF EXISTS `contactGroupList`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid without inspecting the tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "contact-db-v1");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are given, so only the two named tables are watched.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "contactList", "contactGroupList");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, and if either throws, endTransaction rolls both back.
      // DELETE leaves SQLite's AUTOINCREMENT counters alone, so new Ids continue past the old
      // ones.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `contactList`");
      _db.execSQL("DELETE FROM `contactGroupList`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ContactGroupDao getContactGroupDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // check stops two threads from both creating a DAO.
    if (_contactGroupDao == null) {
      synchronized (this) {
        if (_contactGroupDao == null) {
          _contactGroupDao = new ContactGroupDaoImpl(this);
        }
      }
    }
    return _contactGroupDao;
  }

  @Override
  public ContactDao getContactDao() {
    if (_contactDao == null) {
      synchronized (this) {
        if (_contactDao == null) {
          _contactDao = new ContactDaoImpl(this);
        }
      }
    }
    return _contactDao;
  }
}
