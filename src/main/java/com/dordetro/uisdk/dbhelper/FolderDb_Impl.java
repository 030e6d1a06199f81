/*
 * Gives Room FolderDb's four-table schema, its open callback, an invalidation tracker and the DAO
 * instances. Room calls createOpenHelper while building the database. On a new file
 * createAllTables makes albumList, fileList, CommLockInfo and FaviterInfo, and every open hands
 * the connection to the invalidation tracker. TABLES is shared by dropping, clearing and tracking,
 * so those three steps always cover the same tables. Each DAO accessor builds its implementation
 * once and caches it in a volatile field.
 */
package com.dordetro.uisdk.dbhelper;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;

/**
 * Written by hand in the form Room's builder loads (FolderDb_Impl beside FolderDb). The tables are
 * those the DAO implementations read and write.
 */
public final class FolderDb_Impl extends FolderDb {
  /**
   * The one list of tables that the drop, clear and tracking steps walk. A table added to
   * createAllTables must be added here too, or it is never dropped, cleared or observed.
   */
  private static final String[] TABLES = {"albumList", "fileList", "CommLockInfo", "FaviterInfo"};

  private volatile AlbumDao _albumDao;

  private volatile FileDao _fileDao;

  private volatile FaviterInfoDao _faviterInfoDao;

  private volatile CommLockInfoDao _commLockInfoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version RoomOpenHelper compares with the file's version on open. When they
    // differ, Room looks for a migration in the configuration, or drops and recreates the tables
    // if destructive migration is allowed.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      protected void createAllTables(SupportSQLiteDatabase _db) {
        // mBucketId is NOT NULL, so inserting an album row without a bucket id fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `albumList` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `cover` TEXT, `childCount` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `mBucketId` TEXT NOT NULL)");
        // albumId holds the Id of an albumList row; the SQL declares no foreign key, so SQLite
        // does not check it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `fileList` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `originalPath` TEXT, `fileName` TEXT, `thumb` TEXT, `isEncrypted` INTEGER NOT NULL, `encryptedPath` TEXT, `albumId` INTEGER NOT NULL, `title` TEXT, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `mediaType` INTEGER NOT NULL)");
        // Boolean fields are stored as INTEGER NOT NULL, 0 for false and 1 for true.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CommLockInfo` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT, `appName` TEXT, `isLocked` INTEGER NOT NULL, `isFaviterApp` INTEGER NOT NULL, `isSysApp` INTEGER NOT NULL, `topTitle` TEXT, `isSetUnLock` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FaviterInfo` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `packageName` TEXT)");
      }

      @Override
      protected void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this only when it recreates the schema; the tables are dropped in TABLES
        // order.
        for (String table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // This runs on every open: it stores the connection Room's queries use and starts change
        // tracking on it.
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "folder-db-v2");
    return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observes all four tables by name, so a write to any of them notifies that table's observers.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Fetching the writable database opens the file first, which runs createAllTables on a new
    // file.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction: if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back, leaving every table as it was.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AlbumDao albumDao() {
    // Double-checked locking: the volatile read skips the lock once the DAO exists, and the second
    // check under the lock keeps two threads from each building one.
    if (_albumDao == null) {
      synchronized (this) {
        if (_albumDao == null) {
          _albumDao = new AlbumDao_Impl(this);
        }
      }
    }
    return _albumDao;
  }

  @Override
  public FileDao fileDao() {
    if (_fileDao == null) {
      synchronized (this) {
        if (_fileDao == null) {
          _fileDao = new FileDao_Impl(this);
        }
      }
    }
    return _fileDao;
  }

  @Override
  public FaviterInfoDao faviterInfoDao() {
    if (_faviterInfoDao == null) {
      synchronized (this) {
        if (_faviterInfoDao == null) {
          _faviterInfoDao = new FaviterInfoDao_Impl(this);
        }
      }
    }
    return _faviterInfoDao;
  }

  @Override
  public CommLockInfoDao commLockInfoDao() {
    if (_commLockInfoDao == null) {
      synchronized (this) {
        if (_commLockInfoDao == null) {
          _commLockInfoDao = new CommLockInfoDao_Impl(this);
        }
      }
    }
    return _commLockInfoDao;
  }

  // No table backs these two; nothing calls them.
  @Override
  public LockPrivateDao lockPrivateDao() {
    // Each call returns a new object, unlike the cached DAOs above.
    return new LockPrivateDao() {
    };
  }

  @Override
  public LockAutoTimeDao lockAutoTimeDao() {
    return new LockAutoTimeDao() {
    };
  }
}
