/*
 * Implements AppRubbishDataBase on Room's runtime. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, opens and validates the rubbish_table schema at version 1,
 * createInvalidationTracker watches that table, clearAllTables empties it, and rubbishDao lazily
 * hands out one RubbishDaoImpl. The delegate's onOpen stores the database and starts invalidation
 * tracking before user callbacks see it. A schema change must be made in createAllTables,
 * onValidateSchema and the identity hash together, or opening fails validation.
 */
package com.lanlevio.cleaner.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("deprecation")
public final class AppRubbishDataBase_Impl extends AppRubbishDataBase {
  /**
   * Volatile so the double-checked lock in rubbishDao publishes a fully built DAO to other
   * threads.
   */
  private volatile RubbishDao _rubbishDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version and matches version 1 declared on AppRubbishDataBase, so
    // changing one needs the other.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The columns here must agree exactly with onValidateSchema: id is the auto-increment
        // primary key and the five TEXT columns are nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `rubbish_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `an` TEXT, `pn` TEXT, `gt` TEXT, `fp` TEXT, `rp` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e6cc5e8190e4e816d3084744e33fe0c5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs on a destructive migration; after the table is dropped, each registered callback is
        // told through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `rubbish_table`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored first so that the invalidation tracker and user onOpen callbacks work on this
        // open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes Room's FTS content-sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table layout: id is INTEGER, not null and at primary-key position 1,
        // while the other five are TEXT, nullable and outside the key.
        final HashMap<String, TableInfo.Column> _columnsRubbishTable = new HashMap<String, TableInfo.Column>(6);
        _columnsRubbishTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("an", new TableInfo.Column("an", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("pn", new TableInfo.Column("pn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("gt", new TableInfo.Column("gt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("fp", new TableInfo.Column("fp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRubbishTable.put("rp", new TableInfo.Column("rp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRubbishTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRubbishTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRubbishTable = new TableInfo("rubbish_table", _columnsRubbishTable, _foreignKeysRubbishTable, _indicesRubbishTable);
        final TableInfo _existingRubbishTable = TableInfo.read(_db, "rubbish_table");
        // Any difference, such as a device table missing fp or carrying an extra column, fails
        // validation, and the message shows both the expected and found layouts.
        if (! _infoRubbishTable.equals(_existingRubbishTable)) {
          return new RoomOpenHelper.ValidationResult(false, "rubbish_table(com.lanlevio.cleaner.model.rubbish.RubbishInfo).\n"
                  + " Expected:\n" + _infoRubbishTable + "\n"
                  + " Found:\n" + _existingRubbishTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e6cc5e8190e4e816d3084744e33fe0c5", "37a6ab4e3cfd1a48872c03e6564f4929");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory taken from the configuration opens the file, and Room drives the callbacks above
    // through this helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only rubbish_table is observed; there are no shadow or view tables, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "rubbish_table");
  }

  @Override
  public void clearAllTables() {
    // Guards against main-thread use unless main-thread queries are allowed, and
    // AppRubbishDataBase allows them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs inside a transaction so it commits as one unit.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `rubbish_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint flushes the delete into the main file.
      // VACUUM runs only when no transaction is open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RubbishDao rubbishDao() {
    // This fast path takes no lock. The synchronized re-check ensures only one RubbishDaoImpl is
    // created even if threads race here.
    if (_rubbishDao != null) {
      return _rubbishDao;
    } else {
      synchronized(this) {
        if(_rubbishDao == null) {
          _rubbishDao = new RubbishDaoImpl(this);
        }
        return _rubbishDao;
      }
    }
  }
}
