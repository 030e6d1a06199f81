/*
 * Keeps contact groups in the contactGroupList table using Room's statement adapters over a
 * caller-supplied RoomDatabase. The constructor builds the SQL and binding code once. insert,
 * update and deleteById each wrap one statement in a transaction that commits only if no exception
 * escapes. getAll maps every cursor row to a ContactGroup. Writes return what SQLite reports: a
 * row id for insert, and an affected-row count for update and delete.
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

import com.dordetro.db.bean.ContactGroup;

import java.util.ArrayList;
import java.util.List;

public final class ContactGroupDaoImpl implements ContactGroupDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ContactGroup> __insertionAdapterOfContactGroup;

  private final EntityDeletionOrUpdateAdapter<ContactGroup> __deletionAdapterOfContactGroup;

  private final EntityDeletionOrUpdateAdapter<ContactGroup> __updateAdapterOfContactGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ContactGroupDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContactGroup = new EntityInsertionAdapter<ContactGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an Id of 0 into NULL so the database fills the key, and OR REPLACE swaps
        // out any row already holding the given Id.
        return "INSERT OR REPLACE INTO `contactGroupList` (`Id`,`title`,`type`,`count`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactGroup entity) {
        // Only the title is bound as NULL when missing; type and count are numbers bound with
        // bindLong.
        stmt.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getTitle());
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getCount());
      }
    };
    this.__deletionAdapterOfContactGroup = new EntityDeletionOrUpdateAdapter<ContactGroup>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `contactGroupList` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactGroup entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfContactGroup = new EntityDeletionOrUpdateAdapter<ContactGroup>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops this statement and undoes its change if a constraint fails, and the
        // failure surfaces as an exception from handle.
        return "UPDATE OR ABORT `contactGroupList` SET `Id` = ?,`title` = ?,`type` = ?,`count` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ContactGroup entity) {
        stmt.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, entity.getTitle());
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getCount());
        // Position 5 feeds the WHERE clause with the same id as position 1, so the row is found by
        // its Id and that Id is written back unchanged.
        stmt.bindLong(5, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM contactGroupList where Id=?";
        return _query;
      }
    };
  }



  /**
   * Returns the row id SQLite reports for the written row; endTransaction in finally commits only
   * if setTransactionSuccessful was reached.
   */
  @Override
  public Long insert(ContactGroup contactGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfContactGroup.insertAndReturnId(contactGroup);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }



  /**
   * Returns the number of rows matched by the group's Id: 1 when the row exists, 0 when none has
   * that Id, in which case nothing changes. _total starts at 0 and takes handle's count.
   */
  @Override
  public int update(ContactGroup item) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfContactGroup.handle(item);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }


  @Override
  public int deleteById(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound before the transaction; release in finally hands back the shared statement
    // even if the delete throws.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // Returns 0 when no group has this Id.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns every group in the order SQLite yields them, since the query has no ORDER BY; an empty
   * table gives an empty list. There are no arguments, hence the pool size of 0.
   */
  @Override
  public List<ContactGroup> getAll() {
    final String _sql = "SELECT * FROM contactGroupList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name before the loop; a missing one throws rather than filling the
      // wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<ContactGroup> _result = new ArrayList<ContactGroup>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContactGroup  _item;
        _item = new ContactGroup();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setCount(_cursor.getInt(_cursorIndexOfCount));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed even if a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }
}
