/*
 * Stores and reads contact rows in the contactList table through Room's low-level APIs, on a
 * RoomDatabase passed in by the caller. The constructor prepares the SQL and binding code once.
 * Each write then runs its statement inside its own transaction, which commits only if
 * setTransactionSuccessful is reached, so an exception leaves the table unchanged. Reads use a
 * pooled query whose cursor is mapped row by row into Contact objects. Inserts upsert whole rows,
 * deletes go by Id, and lookups fetch one group's contacts with the highest Id first.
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

import com.dordetro.db.bean.Contact;

import java.util.ArrayList;
import java.util.List;

public final class ContactDaoImpl implements ContactDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  private final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  private final EntityDeletionOrUpdateAdapter<Contact> __updateAdapterOfContact;

  /**
   * One compiled DELETE by Id that is reused across calls; deleteById acquires it and must release
   * it in finally so the next caller can use it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ContactDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // nullif sends an Id of 0 as NULL instead of 0, which leaves the key for the database to
        // fill. Any other id is written as given, and OR REPLACE deletes an existing row that
        // clashes on Id or another unique value before inserting.
        return "INSERT OR REPLACE INTO `contactList` (`Id`,`GroupId`,`name`,`phone`,`email`,`address`,`other`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGroupId());
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        if (entity.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getEmail());
        }
        if (entity.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getAddress());
        }
        if (entity.getOther() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getOther());
        }
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `contactList` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact entity) {
        stmt.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `contactList` SET `Id` = ?,`GroupId` = ?,`name` = ?,`phone` = ?,`email` = ?,`address` = ?,`other` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getGroupId());
        if (entity.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.getName());
        }
        if (entity.getPhone() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getEmail());
        }
        if (entity.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.getAddress());
        }
        if (entity.getOther() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.getOther());
        }
        stmt.bindLong(8, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM contactList where Id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one contact and returns the row id SQLite reports for it. If the insert
   * throws, setTransactionSuccessful is skipped and endTransaction in finally rolls the
   * transaction back.
   */
  @Override
  public Long insert(Contact contact) {
    // This is Room's check that the blocking call is not made from a coroutine context tied to a
    // suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfContact.insertAndReturnId(contact);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }


  // Deletes the contact whose Id matches the argument and returns the number of rows removed.
  @Override
  public int deleteById(int id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction opens; because the statement is shared, it must
    // be rebound on every call.
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of matching rows, so deleting the same id twice
      // yields 1 and then 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release runs in finally after endTransaction, so the shared statement is handed back even
      // when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the contacts whose GroupId equals the argument, highest Id first: stored Ids 3, 7 and
   * 5 in the group come back as 7, 5, 3. A group with no rows gives an empty list.
   */
  @Override
  public List<Contact> getByGroupId(int groupId) {
    final String _sql = "SELECT * FROM contactList where GroupId=? order by Id desc";
    // The query comes from Room's pool and is sized for one argument; release in finally returns
    // it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    // The read runs outside any transaction. false skips Room's cursor copy, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once before the loop; a missing column throws
      // instead of filling the wrong setter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfOther = CursorUtil.getColumnIndexOrThrow(_cursor, "other");
      final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Contact _item;
        _item = new Contact();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setGroupId(_cursor.getInt(_cursorIndexOfGroupId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setPhone(_cursor.getString(_cursorIndexOfPhone));
        _item.setEmail(_cursor.getString(_cursorIndexOfEmail));
        _item.setAddress(_cursor.getString(_cursorIndexOfAddress));
        _item.setOther(_cursor.getString(_cursorIndexOfOther));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to its pool even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
