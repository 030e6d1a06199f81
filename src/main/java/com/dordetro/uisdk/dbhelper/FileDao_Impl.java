/*
 * Stores and reads media records in the `fileList` table through Room, implementing FileDao
 * against a RoomDatabase given at construction. The constructor prepares three reusable
 * statements, one each for insert, update and delete by id, and each write method runs its
 * statement inside its own transaction. getAll builds a fresh query per call and maps each cursor
 * row back into a BaseMedia.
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

import com.dordetro.uisdk.bean.BaseMedia;

import java.util.ArrayList;
import java.util.List;

public final class FileDao_Impl implements FileDao {
  /**
   * Database every statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Builds the insert SQL and binds a BaseMedia into it; insert uses it to write one row.
   */
  private final EntityInsertionAdapter<BaseMedia> __insertionAdapterOfBaseMedia;

  /**
   * Builds the update SQL and binds a BaseMedia into it; update uses it to change one row.
   */
  private final EntityDeletionOrUpdateAdapter<BaseMedia> __updateAdapterOfBaseMedia;

  /**
   * Delete-by-id statement kept and reused across calls; deleteBeanById acquires it, then releases
   * it back.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBeanById;

  public FileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBaseMedia = new EntityInsertionAdapter<BaseMedia>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an Id of 0 into NULL, so a new object with id 0 gets a key from SQLite
        // instead of writing row 0; any other Id, such as 5, replaces an existing row with that
        // key because of OR REPLACE.
        return "INSERT OR REPLACE INTO `fileList` (`Id`,`originalPath`,`fileName`,`thumb`,`isEncrypted`,`encryptedPath`,`albumId`,`title`,`width`,`height`,`mediaType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseMedia value) {
        // Parameter numbers 1 to 11 must follow the column order written in createQuery above;
        // reordering one without the other shifts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        if (value.getOriginalPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginalPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumb());
        }
        final int _tmp;
        // The boolean is stored as 1 for true and 0 for false; getAll reads any nonzero value back
        // as true.
        _tmp = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getEncryptedPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEncryptedPath());
        }
        stmt.bindLong(7, value.getAlbumId());
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        stmt.bindLong(9, value.getWidth());
        stmt.bindLong(10, value.getHeight());
        stmt.bindLong(11, value.getMediaType());
      }
    };
    this.__updateAdapterOfBaseMedia = new EntityDeletionOrUpdateAdapter<BaseMedia>(__db) {
      @Override
      public String createQuery() {
        // The same eleven columns are set as in the insert, and the row to change is picked by the
        // Id in the WHERE clause.
        return "UPDATE OR ABORT `fileList` SET `Id` = ?,`originalPath` = ?,`fileName` = ?,`thumb` = ?,`isEncrypted` = ?,`encryptedPath` = ?,`albumId` = ?,`title` = ?,`width` = ?,`height` = ?,`mediaType` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaseMedia value) {
        stmt.bindLong(1, value.getId());
        if (value.getOriginalPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginalPath());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFileName());
        }
        if (value.getThumb() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getThumb());
        }
        final int _tmp;
        _tmp = value.isEncrypted() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        if (value.getEncryptedPath() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEncryptedPath());
        }
        stmt.bindLong(7, value.getAlbumId());
        if (value.getTitle() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTitle());
        }
        stmt.bindLong(9, value.getWidth());
        stmt.bindLong(10, value.getHeight());
        stmt.bindLong(11, value.getMediaType());
        // Parameter 12 fills the WHERE clause with the object's own Id, so the row matched is the
        // one whose key equals value.getId().
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteBeanById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE  FROM fileList where id=?";
      }
    };
  }

  @Override
  public Long insert(final BaseMedia baseMedia) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row as a long, boxed to Long by the return.
      long _result = __insertionAdapterOfBaseMedia.insertAndReturnId(baseMedia);
      // Without marking success, endTransaction in the finally block would roll the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final BaseMedia baseMedia) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows the UPDATE changed, so the result is 0 when no row has this
      // Id.
      _total +=__updateAdapterOfBaseMedia.handle(baseMedia);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteBeanById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction opens and handed back in finally, after
    // endTransaction, so it is released even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBeanById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, 0 if no row has the given id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBeanById.release(_stmt);
    }
  }

  @Override
  public List<BaseMedia> getAll(int id) {
    // Only rows of the given album are returned, highest id first.
    final String _sql = "SELECT * FROM fileList where albumId =? order by id DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop; a missing column throws here instead
      // of during mapping.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfOriginalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "originalPath");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
      final int _cursorIndexOfThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "thumb");
      final int _cursorIndexOfIsEncrypted = CursorUtil.getColumnIndexOrThrow(_cursor, "isEncrypted");
      final int _cursorIndexOfEncryptedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptedPath");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "albumId");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
      // Sized from the row count; with no matching rows the loop is skipped and an empty list is
      // returned.
      final List<BaseMedia> _result = new ArrayList<BaseMedia>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BaseMedia _item;
        _item = new BaseMedia();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpOriginalPath;
        _tmpOriginalPath = _cursor.getString(_cursorIndexOfOriginalPath);
        _item.setOriginalPath(_tmpOriginalPath);
        final String _tmpFileName;
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
        _item.setFileName(_tmpFileName);
        final String _tmpThumb;
        _tmpThumb = _cursor.getString(_cursorIndexOfThumb);
        _item.setThumb(_tmpThumb);
        final boolean _tmpIsEncrypted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsEncrypted);
        // Any nonzero stored value maps to true, matching the 1 or 0 written by the insert and
        // update bindings.
        _tmpIsEncrypted = _tmp != 0;
        _item.setEncrypted(_tmpIsEncrypted);
        final String _tmpEncryptedPath;
        _tmpEncryptedPath = _cursor.getString(_cursorIndexOfEncryptedPath);
        _item.setEncryptedPath(_tmpEncryptedPath);
        final int _tmpAlbumId;
        _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
        _item.setAlbumId(_tmpAlbumId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpMediaType;
        _tmpMediaType = _cursor.getInt(_cursorIndexOfMediaType);
        _item.setMediaType(_tmpMediaType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
