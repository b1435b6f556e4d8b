/*
 * Stores and reads RubbishRecord rows of rubbish_table through Room on the given RoomDatabase. The
 * constructor prepares one insertion adapter and one shared delete statement, and later calls
 * reuse both. Each of the four query methods builds a pooled RoomSQLiteQuery and maps every cursor
 * row onto a new RubbishRecord by the six columns id, an, pn, gt, fp and rp. Each query then
 * releases its cursor and query in finally. Both write methods run inside a database transaction,
 * so their changes commit or roll back as a whole. Every method first asserts that the caller is
 * not inside a suspending transaction.
 */
package com.lanlevio.cleaner.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanlevio.cleaner.model.junk.RubbishRecord;

import java.util.ArrayList;
import java.util.List;

public final class RubbishDaoImpl implements RubbishDao {
  private final RoomDatabase __db;

  /**
   * Turns one RubbishRecord into one row insert, and is reused for every element of the list
   * passed to insertRubbish.
   */
  private final EntityInsertionAdapter<RubbishRecord> __insertionAdapterOfRubbishRecord;

  /**
   * A single pooled statement for the APK delete; each acquire must be paired with a release so
   * the statement can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteApkRubbish;

  public RubbishDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRubbishRecord = new EntityInsertionAdapter<RubbishRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL in place of a record id of 0, so 0 means no id was given; a
        // nonzero id such as 7 is written as 7, and OR REPLACE lets that row overwrite a
        // conflicting one.
        return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RubbishRecord value) {
        // Placeholders are 1-based and follow the column order of the query: id, an, pn, gt, fp,
        // rp.
        stmt.bindLong(1, value.recordId);
        // Each null string field is stored as SQL NULL rather than passed to bindString.
        if (value.appName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.appName);
        }
        if (value.packageName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.packageName);
        }
        if (value.groupType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.groupType);
        }
        if (value.filePath == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.filePath);
        }
        if (value.rubbishPath == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rubbishPath);
        }
      }
    };
    this.__preparedStmtOfDeleteApkRubbish = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches only rows whose gt equals the exact literal TYPE_APK; rows of every other group
        // type are kept.
        final String _query = "delete from rubbish_table where gt = 'TYPE_APK'";
        return _query;
      }
    };
  }

  @Override
  public void insertRubbish(final List<RubbishRecord> records) {
    // Fails fast if this thread is inside a suspending transaction, where this blocking
    // transaction must not start.
    __db.assertNotSuspendingTransaction();
    // The whole list is inserted in one transaction. If any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row of this call. An empty list commits
    // nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRubbishRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteApkRubbish() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, in
    // finally, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteApkRubbish.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so deleting when no APK rows exist is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteApkRubbish.release(_stmt);
    }
  }

  @Override
  public List<RubbishRecord> getMediaAndCacheRubbish() {
    // Matches rows whose gt equals any of four exact literals, one of them TYPE_CACHE; other group
    // types such as TYPE_VIDEO or TYPE_APK are left out.
    final String _sql = "select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'";
    // The query takes zero bind arguments because the literals are inline, and the pooled query
    // must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Here false means the cursor is not copied first, and null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once by name so the loop can read by index; a missing column
      // throws before any row is read.
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRubbishPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      // The list is presized to the row count. When no row matches, the loop never runs and an
      // empty list, not null, is returned.
      final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishRecord _item;
        _item = new RubbishRecord();
        // The id is read as a long, and NULL text columns come back as null strings.
        _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rubbishPath = _cursor.getString(_cursorIndexOfRubbishPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object returns to the pool, on both the normal and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishRecord> getAllRubbish() {
    // Reads every row with no filter and maps them the same way as the other queries, so the list
    // size equals the table's row count.
    final String _sql = "select * from rubbish_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRubbishPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishRecord _item;
        _item = new RubbishRecord();
        _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rubbishPath = _cursor.getString(_cursorIndexOfRubbishPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishRecord> getRubbishByPackage(final String pkgName) {
    final String _sql = "select * from rubbish_table where pn = ?";
    // Takes one bind argument for the pn placeholder, at 1-based index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null package binds SQL NULL, and pn = NULL is never true in SQL, so a null argument yields
    // an empty list rather than the rows with a null pn.
    if (pkgName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pkgName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRubbishPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishRecord _item;
        _item = new RubbishRecord();
        _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rubbishPath = _cursor.getString(_cursorIndexOfRubbishPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RubbishRecord> getRubbishByType(final String type) {
    // An exact match on gt; a null type behaves as in getRubbishByPackage and returns an empty
    // list.
    final String _sql = "select * from rubbish_table where gt = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
      final int _cursorIndexOfGroupType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
      final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfRubbishPath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
      final List<RubbishRecord> _result = new ArrayList<RubbishRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RubbishRecord _item;
        _item = new RubbishRecord();
        _item.recordId = _cursor.getLong(_cursorIndexOfRecordId);
        _item.appName = _cursor.getString(_cursorIndexOfAppName);
        _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.groupType = _cursor.getString(_cursorIndexOfGroupType);
        _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
        _item.rubbishPath = _cursor.getString(_cursorIndexOfRubbishPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
