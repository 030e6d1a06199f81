/*
 * Supplies the Room runtime with what ScannedDb needs: the ScannedList table's SQL, an open
 * callback, an invalidation tracker and the DAO. Room calls createOpenHelper and
 * createInvalidationTracker while building the database. On a new file the callback creates the
 * table, and on every open it hands the connection to the tracker. clearAllTables empties the
 * table in one transaction, and getScannedDao creates one shared ScannedFileDaoImpl bound to this
 * database.
 */
package com.dordetro.db.helper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Written by hand in the form Room's builder loads (ScannedDb_Impl beside ScannedDb). The table is
 * the one ScannedFileDaoImpl reads and writes.
 */
public final class ScannedDb_Impl extends ScannedDb {
  private volatile ScannedFileDao _scannedFileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version RoomOpenHelper compares with the file's own version on open. The
    // identity string is what it records in the file and checks on later opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      protected void createAllTables(SupportSQLiteDatabase _db) {
        // The Id column lets SQLite assign ids on insert, and AUTOINCREMENT keeps a deleted row's
        // id from being handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ScannedList` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `srcFile` TEXT, `scannedTime` INTEGER NOT NULL, `nsfw` REAL NOT NULL, `bucketId` TEXT)");
      }

      @Override
      protected void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ScannedList`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        // This runs on every open, not only the first: it stores the connection Room's queries use
        // and then starts change tracking on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "scanned-db-v1");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no shadow tables or views; only ScannedList is observed, by name.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "ScannedList");
  }

  @Override
  public void clearAllTables() {
    // Fetching the writable database opens the file first, so the table exists before the delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ScannedList`");
      super.setTransactionSuccessful();
    } finally {
      // If the delete throws, setTransactionSuccessful is skipped and endTransaction rolls back,
      // leaving the rows in place.
      super.endTransaction();
    }
  }

  @Override
  public ScannedFileDao getScannedDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check under the lock keeps two threads from each building one.
    if (_scannedFileDao == null) {
      synchronized (this) {
        if (_scannedFileDao == null) {
          _scannedFileDao = new ScannedFileDaoImpl(this);
        }
      }
    }
    return _scannedFileDao;
  }
}
