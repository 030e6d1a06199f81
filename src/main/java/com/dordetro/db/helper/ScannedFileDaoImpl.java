/*
 * Records scanned files in the ScannedList table on top of Room's adapters and a caller-supplied
 * RoomDatabase. The constructor prepares the statements once. A list of files is upserted in one
 * transaction, and rows are removed by their srcFile path. Reads return either all rows or those
 * of one bucketId, highest Id first, mapping a cursor row by row into ScanneFile objects. Every
 * write commits only if nothing throws before setTransactionSuccessful.
 */
package com.dordetro.db.helper;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dordetro.db.bean.ScanneFile;

import java.util.ArrayList;
import java.util.List;

public final class ScannedFileDaoImpl implements ScannedFileDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ScanneFile> __insertionAdapterOfScanneFile;

  private final EntityDeletionOrUpdateAdapter<ScanneFile> __deletionAdapterOfScanneFile;

  private final EntityDeletionOrUpdateAdapter<ScanneFile> __updateAdapterOfScanneFile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared DELETE by srcFile; deleteBySrcFile acquires it and must release it in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBySrcFile;

  public ScannedFileDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfScanneFile = new EntityInsertionAdapter<ScanneFile>(__db) {
      @Override
      public String createQuery() {
        // nullif maps an Id of 0 to NULL so the database fills the key; OR REPLACE swaps out any
        // row already holding the given Id or another unique value.
        return "INSERT OR REPLACE INTO `ScannedList` (`Id`,`srcFile`,`scannedTime`,`nsfw`,`bucketId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanneFile entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getSrcFile() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getSrcFile());
        }
        stmt.bindLong(3, entity.getScannedTime());
        // The nsfw value is bound as a double, stored as an SQL REAL, and read back later with
        // getFloat.
        stmt.bindDouble(4, entity.getNsfw());
        if (entity.getBucketId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getBucketId());
        }
      }
    };
    this.__deletionAdapterOfScanneFile = new EntityDeletionOrUpdateAdapter<ScanneFile>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ScannedList` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanneFile entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfScanneFile = new EntityDeletionOrUpdateAdapter<ScanneFile>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ScannedList` SET `Id` = ?,`srcFile` = ?,`scannedTime` = ?,`nsfw` = ?,`bucketId` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ScanneFile entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getSrcFile() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getSrcFile());
        }
        stmt.bindLong(3, entity.getScannedTime());
        stmt.bindDouble(4, entity.getNsfw());
        if (entity.getBucketId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getBucketId());
        }
        stmt.bindLong(6, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM ScannedList where Id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBySrcFile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM ScannedList where srcFile=?";
        return _query;
      }
    };
  }



  @Override
  public void insert(List<ScanneFile> files) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
       __insertionAdapterOfScanneFile.insert(files);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }


  @Override
  public int deleteBySrcFile(String srcFile) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBySrcFile.acquire();
    int _argIndex = 1;
    // A null path is bound as SQL NULL, and srcFile = NULL is never true, so nothing is deleted
    // and 0 is returned.
    if (srcFile == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, srcFile);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is returned for reuse in finally, after the transaction ends, even if the
      // delete throws.
      __preparedStmtOfDeleteBySrcFile.release(_stmt);
    }
  }

  /**
   * Returns every scanned file with the highest Id first: stored Ids 2, 9 and 4 come back as 9, 4,
   * 2. An empty table yields an empty list, and with no arguments the pooled query is acquired
   * with size 0.
   */
  @Override
  public List<ScanneFile> getAll() {
    final String _sql = "SELECT * FROM ScannedList order by Id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs outside any transaction; false skips Room's cursor copy and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved once by name; a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfSrcFile = CursorUtil.getColumnIndexOrThrow(_cursor, "srcFile");
      final int _cursorIndexOfScannedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedTime");
      final int _cursorIndexOfNsfw = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucketId");
      // Presized to the row count so the loop never grows the list.
      final List<ScanneFile> _result = new ArrayList<ScanneFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanneFile _item;
        _item = new ScanneFile();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setSrcFile(_cursor.getString(_cursorIndexOfSrcFile));
        _item.setScannedTime(_cursor.getLong(_cursorIndexOfScannedTime));
        // getLong keeps the full stored time, and getFloat narrows the stored REAL score back to
        // float.
        _item.setNsfw(_cursor.getFloat(_cursorIndexOfNsfw));
        _item.setBucketId(_cursor.getString(_cursorIndexOfBucketId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same mapping as getAll but keeps only rows whose bucketId equals the argument: a
   * bucket holding Ids 3 and 8 returns 8 and then 3.
   */
  @Override
  public List<ScanneFile> getByBucketId(String bucketId) {
    final String _sql = "SELECT * FROM ScannedList where bucketId=? order by Id desc";
    // The pool slot is sized for the single bucketId argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null bucketId matches no rows, since NULL = NULL is not true, so the result is empty.
    if (bucketId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bucketId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfSrcFile = CursorUtil.getColumnIndexOrThrow(_cursor, "srcFile");
      final int _cursorIndexOfScannedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "scannedTime");
      final int _cursorIndexOfNsfw = CursorUtil.getColumnIndexOrThrow(_cursor, "nsfw");
      final int _cursorIndexOfBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "bucketId");
      final List<ScanneFile> _result = new ArrayList<ScanneFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ScanneFile _item;
        _item = new ScanneFile();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setSrcFile(_cursor.getString(_cursorIndexOfSrcFile));
        _item.setScannedTime(_cursor.getLong(_cursorIndexOfScannedTime));
        _item.setNsfw(_cursor.getFloat(_cursorIndexOfNsfw));
        _item.setBucketId(_cursor.getString(_cursorIndexOfBucketId));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releasing hands the query back to Room's pool for later calls.
      _cursor.close();
      _statement.release();
    }
  }
}
