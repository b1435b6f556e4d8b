/*
 * Implements RubbishDao against a RoomDatabase. The constructor builds one insertion adapter that
 * binds each RubbishInfo field to an INSERT OR REPLACE statement. Each query method acquires a
 * pooled RoomSQLiteQuery, binds its argument, runs it through DBUtil.query and copies every cursor
 * row into a new RubbishInfo. Column positions are looked up by name once per query, before the
 * row loop, so the names here must match those on RubbishInfo and in the table schema. Cursor and
 * statement are released in finally blocks, so a failing read leaks neither.
 */
package com.lanlevio.cleaner.db.test;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class RubbishDaoImpl implements RubbishDao {
    /**
     * The database every statement runs against; TestDataBase_Impl passes itself in.
     */
    private final RoomDatabase __db;

    /**
     * Built once and reused by every insertAll call; it holds the insert SQL and the binding for
     * one entity.
     */
    private final EntityInsertionAdapter<RubbishInfo> __insertionAdapterOfRubbishInfo;

    public RubbishDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRubbishInfo = new EntityInsertionAdapter<RubbishInfo>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh autoincrement
                // id, while a nonzero id targets that row, which OR REPLACE overwrites. For
                // example, an item parsed from JSON has id 0 and gets the next id, but one read
                // back with id 7 replaces row 7.
                return "INSERT OR REPLACE INTO `rubbish_table` (`id`,`an`,`pn`,`gt`,`fp`,`rp`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RubbishInfo value) {
                // Placeholders are 1-based and follow the INSERT's column order: id, an, pn, gt,
                // fp, rp.
                stmt.bindLong(1, value.id);
                // Each string field is bound as SQL NULL when it is null, so the column holds NULL
                // rather than text.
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
                if (value.type == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.type);
                }
                if (value.filePath == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.filePath);
                }
                if (value.resourcePath == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.resourcePath);
                }
            }
        };
    }

    @Override
    public void insertAll(List<RubbishInfo> list) {
        // Throws if called inside a suspending transaction, where this blocking call is not
        // allowed.
        __db.assertNotSuspendingTransaction();
        // The whole list is written in one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row. An empty
        // list commits nothing.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRubbishInfo.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<RubbishInfo> getNotOfType(String type) {
        final String _sql = "select * from rubbish_table where gt != ?";
        // Pooled statement sized for one bound argument; the finally block releases it back to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null type binds SQL NULL, and "gt != NULL" is never true, so the result is then empty.
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        // The cursor is read directly rather than copied, and no cancellation signal is given.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getColumnIndexOrThrow throws if a column is absent from the result, so a table
            // lacking one of the six columns fails here instead of mapping wrong data.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
            final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
            // Presized to the row count; an empty table yields an empty list, never null.
            final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RubbishInfo _item;
                _item = new RubbishInfo();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                // getString returns null for a NULL column, so absent fields come back as null.
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.resourcePath = _cursor.getString(_cursorIndexOfResourcePath);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so the cursor is closed and the pooled statement
            // returned.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RubbishInfo> getAll() {
        final String _sql = "select * from rubbish_table";
        // Zero arguments: the whole table is read without a filter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
            final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
            final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RubbishInfo _item;
                _item = new RubbishInfo();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.resourcePath = _cursor.getString(_cursorIndexOfResourcePath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<RubbishInfo> getByType(String type) {
        final String _sql = "select * from rubbish_table where gt = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null type binds SQL NULL, and "gt = NULL" never matches, so the result is then empty.
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Same row mapping as getAll; only the WHERE clause differs.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAppName = CursorUtil.getColumnIndexOrThrow(_cursor, "an");
            final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "pn");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "gt");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
            final int _cursorIndexOfResourcePath = CursorUtil.getColumnIndexOrThrow(_cursor, "rp");
            final List<RubbishInfo> _result = new ArrayList<RubbishInfo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RubbishInfo _item;
                _item = new RubbishInfo();
                _item.id = _cursor.getLong(_cursorIndexOfId);
                _item.appName = _cursor.getString(_cursorIndexOfAppName);
                _item.packageName = _cursor.getString(_cursorIndexOfPackageName);
                _item.type = _cursor.getString(_cursorIndexOfType);
                _item.filePath = _cursor.getString(_cursorIndexOfFilePath);
                _item.resourcePath = _cursor.getString(_cursorIndexOfResourcePath);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
