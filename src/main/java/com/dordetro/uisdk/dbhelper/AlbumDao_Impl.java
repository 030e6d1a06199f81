/*
 * Implements AlbumDao on a Room database against the albumList table. The constructor builds one
 * reusable statement adapter per kind of write. Each write method runs its statement inside a
 * transaction that commits only if the statement returns normally. getAllByType maps cursor rows
 * to Album objects by column name. In the insert and update SQL, the column order must match the
 * bind indices used in each bind method.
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

import com.dordetro.uisdk.bean.Album;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumDao_Impl implements AlbumDao {
  // Shared by all adapters and methods. Every public method first asserts it is not running inside
  // a suspending transaction.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Album> __insertionAdapterOfAlbum;

  private final EntityDeletionOrUpdateAdapter<Album> __deletionAdapterOfAlbum;

  private final EntityDeletionOrUpdateAdapter<Album> __updateAdapterOfAlbum;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBeanById;

  public AlbumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlbum = new EntityInsertionAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which for an integer primary key lets SQLite assign a
        // new rowid. OR REPLACE overwrites a row whose key already exists instead of failing.
        return "INSERT OR REPLACE INTO `albumList` (`Id`,`name`,`cover`,`childCount`,`createTime`,`type`,`mBucketId`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        stmt.bindLong(1, value.getId());
        // Nullable text columns go through bindNull because bindString rejects null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCover() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCover());
        }
        stmt.bindLong(4, value.getChildCount());
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getType());
        if (value.getMBucketId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMBucketId());
        }
      }
    };
    this.__deletionAdapterOfAlbum = new EntityDeletionOrUpdateAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `albumList` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAlbum = new EntityDeletionOrUpdateAdapter<Album>(__db) {
      @Override
      public String createQuery() {
        // Id is bound twice: once as the new value and once, at index 8, in the WHERE clause. OR
        // ABORT makes a constraint violation fail the statement.
        return "UPDATE OR ABORT `albumList` SET `Id` = ?,`name` = ?,`cover` = ?,`childCount` = ?,`createTime` = ?,`type` = ?,`mBucketId` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Album value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getCover() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCover());
        }
        stmt.bindLong(4, value.getChildCount());
        stmt.bindLong(5, value.getCreateTime());
        stmt.bindLong(6, value.getType());
        if (value.getMBucketId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMBucketId());
        }
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteBeanById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite matches table names regardless of case, so albumlist is the same table as
        // albumList.
        final String _query = "DELETE  FROM albumlist where Id=?";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final Album album) {
    // Returns the rowid of the inserted or replacing row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfAlbum.insertAndReturnId(album);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final Album album) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is 0 when no row has this Id.
      _total +=__deletionAdapterOfAlbum.handle(album);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // If setTransactionSuccessful was not reached, endTransaction rolls back, so an exception
      // leaves the table unchanged.
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Album album) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfAlbum.handle(album);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final Album... albums) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple runs the update for each album and returns the summed row count. For
      // example, three albums of which two exist give 2.
      _total +=__updateAdapterOfAlbum.handleMultiple(albums);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAll(final List<Album> albums) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfAlbum.handleMultiple(albums);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBeanById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The compiled statement is shared. It must go back through release in the finally block, even
    // on failure, so the next caller can acquire it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeanById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBeanById.release(_stmt);
    }
  }

  @Override
  public List<Album> getAllByType(final int type) {
    final String _sql = "SELECT * FROM albumlist where type =? ";
    // Pooled query object with one argument slot. It is released in the finally block together
    // with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name, so the order of the cursor's columns does not
      // matter. A missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
      final int _cursorIndexOfChildCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childCount");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfMBucketId = CursorUtil.getColumnIndexOrThrow(_cursor, "mBucketId");
      // When no row matches, the result is an empty list, never null.
      final List<Album> _result = new ArrayList<Album>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Album _item;
        _item = new Album();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpName;
        // Text columns stored as NULL come back as null on the Album.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpCover;
        _tmpCover = _cursor.getString(_cursorIndexOfCover);
        _item.setCover(_tmpCover);
        final int _tmpChildCount;
        _tmpChildCount = _cursor.getInt(_cursorIndexOfChildCount);
        _item.setChildCount(_tmpChildCount);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _item.setCreateTime(_tmpCreateTime);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpMBucketId;
        _tmpMBucketId = _cursor.getString(_cursorIndexOfMBucketId);
        _item.setMBucketId(_tmpMBucketId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
