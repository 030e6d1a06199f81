/*
 * Implements CommLockInfoDao on a Room database. Each write runs inside its own transaction, using
 * either an entity adapter or a shared compiled statement built once in the constructor. Each read
 * runs a pooled query and copies every cursor row into a new CommLockInfo. Rows have eight
 * columns: booleans are stored as 1 or 0, and the string columns may hold NULL. Each public method
 * calls assertNotSuspendingTransaction before running SQL, then works synchronously on the calling
 * thread.
 */
package com.dordetro.uisdk.dbhelper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordetro.uisdk.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

public final class CommLockInfoDao_Impl implements CommLockInfoDao {
  /**
   * Database that the adapters and shared statements are bound to; it also supplies the begin,
   * success and end transaction calls used by each write.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused by every insert() call; its createQuery and bind below define the SQL
   * and the column order.
   */
  private final EntityInsertionAdapter<CommLockInfo> __insertionAdapterOfCommLockInfo;

  /**
   * Full-row update keyed by Id, used by update(CommLockInfo).
   */
  private final EntityDeletionOrUpdateAdapter<CommLockInfo> __updateAdapterOfCommLockInfo;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands it out through acquire(); the
   * caller must release() it in finally so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBeanById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBeanByPkName;

  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  private final SharedSQLiteStatement __preparedStmtOfSetUnLock;

  public CommLockInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCommLockInfo = new EntityInsertionAdapter<CommLockInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an Id of 0 into NULL, so a new entity gets a key from the database instead
        // of 0; any other Id, such as 7, is kept, and with OR REPLACE it overwrites a conflicting
        // existing row 7.
        return "INSERT OR REPLACE INTO `CommLockInfo` (`Id`,`packageName`,`appName`,`isLocked`,`isFaviterApp`,`isSysApp`,`topTitle`,`isSetUnLock`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommLockInfo value) {
        // Parameters follow the column list above: 1 Id, 2 packageName, 3 appName, 4 isLocked, 5
        // isFaviterApp, 6 isSysApp, 7 topTitle, 8 isSetUnLock.
        stmt.bindLong(1, value.getId());
        // A null string has to go through bindNull, because the Android string bind rejects null.
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the
        // readers below treat any nonzero value as true.
        _tmp = value.isLocked() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFaviterApp() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSysApp() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        if (value.getTopTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTopTitle());
        }
        final int _tmp_3;
        _tmp_3 = value.isSetUnLock() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
      }
    };
    this.__updateAdapterOfCommLockInfo = new EntityDeletionOrUpdateAdapter<CommLockInfo>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and undo its change. The WHERE
        // clause finds the row by its current Id, and SET Id writes back that same value.
        return "UPDATE OR ABORT `CommLockInfo` SET `Id` = ?,`packageName` = ?,`appName` = ?,`isLocked` = ?,`isFaviterApp` = ?,`isSysApp` = ?,`topTitle` = ?,`isSetUnLock` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CommLockInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getPackageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPackageName());
        }
        if (value.getAppName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAppName());
        }
        final int _tmp;
        _tmp = value.isLocked() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isFaviterApp() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSysApp() ? 1 : 0;
        stmt.bindLong(6, _tmp_2);
        if (value.getTopTitle() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTopTitle());
        }
        final int _tmp_3;
        _tmp_3 = value.isSetUnLock() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        // Parameter 9 fills the WHERE clause with the same Id as parameter 1, so the key is left
        // unchanged; an entity whose Id has no row updates nothing.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteBeanById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table and column names without regard to case, so commlockinfo and id hit
        // the CommLockInfo table and its Id column.
        final String _query = "DELETE  FROM commlockinfo where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBeanByPkName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null pkName binds NULL, and packageName=NULL is never true in SQL, so such a call
        // deletes nothing.
        final String _query = "DELETE  FROM commlockinfo where packageName=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only isLocked, and does so in every row carrying this package name; the other
        // columns keep their values.
        final String _query = "UPDATE commlockinfo SET isLocked = ? WHERE packageName = ? ";
        return _query;
      }
    };
    this.__preparedStmtOfSetUnLock = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only isSetUnLock in every row with this package name; all other columns are left
        // as they are.
        final String _query = "UPDATE commlockinfo SET isSetUnLock = ? WHERE packageName = ? ";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final CommLockInfo lockInfo) {
    // Room's guard that throws when this blocking call is made from inside a suspending
    // transaction it cannot join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the row just written, for example a freshly assigned key when the
      // entity's Id was 0.
      final Long _result = __insertionAdapterOfCommLockInfo.insertAndReturnId(lockInfo);
      // Marking success is what makes endTransaction commit; an exception thrown earlier skips
      // this line, and endTransaction then rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final CommLockInfo lockInfo) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed: 1 when a row with this Id exists and 0 when
      // none does.
      _total +=__updateAdapterOfCommLockInfo.handle(lockInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBeanById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction opens and released only after it
    // ends, so no other caller gets it while it is in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeanById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Number of rows deleted, 0 when no row has that id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBeanById.release(_stmt);
    }
  }

  @Override
  public int deleteBeanByPkName(final String pkName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeanByPkName.acquire();
    int _argIndex = 1;
    if (pkName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pkName);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBeanByPkName.release(_stmt);
    }
  }

  /**
   * The row count from executeUpdateDelete is discarded, so a caller cannot tell whether any row
   * matched the package name.
   */
  @Override
  public void update(final String packageName, final boolean isLocked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    // Parameters follow the order of the ? marks in the SQL: the flag first, then the package
    // name.
    int _argIndex = 1;
    final int _tmp;
    _tmp = isLocked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  @Override
  public void setUnLock(final String packageName, final boolean isUnLock) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetUnLock.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isUnLock ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetUnLock.release(_stmt);
    }
  }

  @Override
  public List<CommLockInfo> getAll() {
    // No WHERE clause, so every stored row is returned; an empty table yields an empty list, not
    // null.
    final String _sql = "SELECT * FROM commlockinfo ";
    // Borrows a pooled query object with room for 0 arguments; it goes back to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal, so the cursor must be
    // closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // rather than reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
      final int _cursorIndexOfIsFaviterApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isFaviterApp");
      final int _cursorIndexOfIsSysApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isSysApp");
      final int _cursorIndexOfTopTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "topTitle");
      final int _cursorIndexOfIsSetUnLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isSetUnLock");
      // getCount sizes the list to the row count, so it does not have to grow while filling.
      final List<CommLockInfo> _result = new ArrayList<CommLockInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommLockInfo _item;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final boolean _tmpIsLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp != 0;
        final boolean _tmpIsFaviterApp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFaviterApp);
        _tmpIsFaviterApp = _tmp_1 != 0;
        // packageName, isLocked and isFaviterApp go through the constructor; Id, appName,
        // isSysApp, topTitle and isSetUnLock are set afterwards with setters.
        _item = new CommLockInfo(_tmpPackageName,_tmpIsLocked,_tmpIsFaviterApp);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final boolean _tmpIsSysApp;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSysApp);
        _tmpIsSysApp = _tmp_2 != 0;
        _item.setSysApp(_tmpIsSysApp);
        final String _tmpTopTitle;
        _tmpTopTitle = _cursor.getString(_cursorIndexOfTopTitle);
        _item.setTopTitle(_tmpTopTitle);
        final boolean _tmpIsSetUnLock;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSetUnLock);
        _tmpIsSetUnLock = _tmp_3 != 0;
        _item.setSetUnLock(_tmpIsSetUnLock);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CommLockInfo> getAllByPKName(final String pkName) {
    // Exact match on packageName; a null pkName binds NULL, which never matches, so the list comes
    // back empty.
    final String _sql = "SELECT * FROM commlockinfo  where packageName=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pkName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
      final int _cursorIndexOfIsFaviterApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isFaviterApp");
      final int _cursorIndexOfIsSysApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isSysApp");
      final int _cursorIndexOfTopTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "topTitle");
      final int _cursorIndexOfIsSetUnLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isSetUnLock");
      final List<CommLockInfo> _result = new ArrayList<CommLockInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommLockInfo _item;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final boolean _tmpIsLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp != 0;
        final boolean _tmpIsFaviterApp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFaviterApp);
        _tmpIsFaviterApp = _tmp_1 != 0;
        _item = new CommLockInfo(_tmpPackageName,_tmpIsLocked,_tmpIsFaviterApp);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final boolean _tmpIsSysApp;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSysApp);
        _tmpIsSysApp = _tmp_2 != 0;
        _item.setSysApp(_tmpIsSysApp);
        final String _tmpTopTitle;
        _tmpTopTitle = _cursor.getString(_cursorIndexOfTopTitle);
        _item.setTopTitle(_tmpTopTitle);
        final boolean _tmpIsSetUnLock;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSetUnLock);
        _tmpIsSetUnLock = _tmp_3 != 0;
        _item.setSetUnLock(_tmpIsSetUnLock);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CommLockInfo> getSomeLockList(final String name) {
    // The LIKE pattern is used exactly as passed, so a partial match needs % or _ wildcards from
    // the caller. Without them, the name Mail matches appName Mail or mail, since SQLite LIKE
    // ignores ASCII case by default.
    final String _sql = "SELECT * FROM commlockinfo  where appName like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "appName");
      final int _cursorIndexOfIsLocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocked");
      final int _cursorIndexOfIsFaviterApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isFaviterApp");
      final int _cursorIndexOfIsSysApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isSysApp");
      final int _cursorIndexOfTopTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "topTitle");
      final int _cursorIndexOfIsSetUnLock = CursorUtil.getColumnIndexOrThrow(_cursor, "isSetUnLock");
      final List<CommLockInfo> _result = new ArrayList<CommLockInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CommLockInfo _item;
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        final boolean _tmpIsLocked;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsLocked);
        _tmpIsLocked = _tmp != 0;
        final boolean _tmpIsFaviterApp;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFaviterApp);
        _tmpIsFaviterApp = _tmp_1 != 0;
        // The row mapping is the same as in getAll and getAllByPKName, so a column change must be
        // made in all three loops and in both bind methods.
        _item = new CommLockInfo(_tmpPackageName,_tmpIsLocked,_tmpIsFaviterApp);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAppName;
        _tmpAppName = _cursor.getString(_cursorIndexOfAppName);
        _item.setAppName(_tmpAppName);
        final boolean _tmpIsSysApp;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSysApp);
        _tmpIsSysApp = _tmp_2 != 0;
        _item.setSysApp(_tmpIsSysApp);
        final String _tmpTopTitle;
        _tmpTopTitle = _cursor.getString(_cursorIndexOfTopTitle);
        _item.setTopTitle(_tmpTopTitle);
        final boolean _tmpIsSetUnLock;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsSetUnLock);
        _tmpIsSetUnLock = _tmp_3 != 0;
        _item.setSetUnLock(_tmpIsSetUnLock);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
