/*
 * Stores and reads IMSettings rows in the im_settings table of a Room database. The constructor
 * builds an insert-or-replace adapter and a shared delete-everything statement bound to that
 * database. insert and deleteAll each run in their own transaction, and getAll maps every row of a
 * plain select into new IMSettings objects. Each public method first asserts that it is not being
 * called inside a suspending transaction.
 */
package com.brirovio.dd.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brirovio.dd.data.model.IMSettings;

import java.util.ArrayList;
import java.util.List;

public final class IMSettingsDaoImpl implements SettingsDao {
  private final RoomDatabase __db;

  /**
   * Holds the compiled INSERT OR REPLACE statement, which every insert call reuses and binds once
   * per entity.
   */
  private final EntityInsertionAdapter<IMSettings> __insertionAdapterOfIMSettings;

  /**
   * Acquired and released once per deleteAll call, so the compiled DELETE can be shared across
   * calls instead of being rebuilt.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public IMSettingsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMSettings = new EntityInsertionAdapter<IMSettings>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which leaves the key for the database to
        // choose. An IMSettings with id 0 becomes a new row, while one with id 5 replaces any row
        // whose mId is 5 because of OR REPLACE.
        return "INSERT OR REPLACE INTO `im_settings` (`mId`,`client_id`,`server_url`,`username`,`pwd`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMSettings value) {
        // Parameter positions must match the column order in the query above. Null strings go
        // through bindNull because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientId());
        }
        if (value.getServerUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerUrl());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getPwd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPwd());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<IMSettings>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `im_settings` WHERE `mId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMSettings value) {
        stmt.bindLong(1, value.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<IMSettings>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `im_settings` SET `mId` = ?,`client_id` = ?,`server_url` = ?,`username` = ?,`pwd` = ? WHERE `mId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMSettings value) {
        stmt.bindLong(1, value.getId());
        if (value.getClientId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getClientId());
        }
        if (value.getServerUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerUrl());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUsername());
        }
        if (value.getPwd() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPwd());
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of im_settings is removed.
        final String _query = "DELETE from im_settings";
        return _query;
      }
    };
  }

  @Override
  public void insert(final IMSettings... settings) {
    __db.assertNotSuspendingTransaction();
    // Wrapping all the varargs in one transaction makes the batch all-or-nothing. If any insert
    // throws, setTransactionSuccessful is skipped and endTransaction rolls back. An empty array
    // commits with nothing written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIMSettings.insert(settings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it goes back to the shared pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<IMSettings> getAll() {
    final String _sql = "SELECT * FROM im_settings";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once, before the loop. A column missing from the table throws
      // here instead of yielding wrong fields.
      final int _cursorIndexOfMId = CursorUtil.getColumnIndexOrThrow(_cursor, "mId");
      final int _cursorIndexOfClientId = CursorUtil.getColumnIndexOrThrow(_cursor, "client_id");
      final int _cursorIndexOfServerUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "server_url");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      // Sized from the row count. An empty table yields an empty list, not null.
      final List<IMSettings> _result = new ArrayList<IMSettings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final IMSettings _item;
        _item = new IMSettings();
        _item.setId(_cursor.getLong(_cursorIndexOfMId));
        final String _tmpClientId;
        // getString gives null for a NULL column, so unset fields come back as null rather than
        // empty strings.
        _tmpClientId = _cursor.getString(_cursorIndexOfClientId);
        _item.setClientId(_tmpClientId);
        final String _tmpServerUrl;
        _tmpServerUrl = _cursor.getString(_cursorIndexOfServerUrl);
        _item.setServerUrl(_tmpServerUrl);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _item.setUsername(_tmpUsername);
        final String _tmpPwd;
        _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        _item.setPwd(_tmpPwd);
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
