/*
 * Implements FaviterInfoDao against the FaviterInfo table, which has Id and packageName columns.
 * Inserts go through a reusable insertion adapter, and deleteAll goes through one shared compiled
 * statement. queryList copies each matching row into a new FaviterInfo. Every write runs in its
 * own transaction, which commits only if the statement completes without throwing.
 */
package com.dordetro.uisdk.dbhelper;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordetro.uisdk.bean.FaviterInfo;

import java.util.ArrayList;
import java.util.List;

public final class FaviterInfoDao_Impl implements FaviterInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FaviterInfo> __insertionAdapterOfFaviterInfo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FaviterInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaviterInfo = new EntityInsertionAdapter<FaviterInfo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an Id of 0 into NULL, so the database assigns a key; a nonzero Id replaces
        // any row it conflicts with.
        return "INSERT OR REPLACE INTO `FaviterInfo` (`Id`,`packageName`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FaviterInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.packageName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.packageName);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM faviterinfo";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final FaviterInfo faviterInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the row just written; an exception before setTransactionSuccessful
      // leaves the insert rolled back.
      final Long _result = __insertionAdapterOfFaviterInfo.insertAndReturnId(faviterInfo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it, so the shared statement is not reused
    // while this call holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Number of rows deleted, 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FaviterInfo> queryList(String packageName) {
    final String _sql = "SELECT * FROM faviterinfo where  packageName=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null packageName binds NULL, and = NULL never matches, so the result is an empty list.
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final List<FaviterInfo> _result = new ArrayList<FaviterInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FaviterInfo _item;
        // Built with the no-argument constructor; Id is set through its setter and packageName is
        // written straight to the public field.
        _item = new FaviterInfo();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
