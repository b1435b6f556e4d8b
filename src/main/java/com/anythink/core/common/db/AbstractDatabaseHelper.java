/*
 * Wraps Android's SQLiteOpenHelper so subclasses supply the database name, the schema version and
 * the create, upgrade and downgrade table logic. The inner helper forwards each lifecycle callback
 * to those abstract methods, and callers get connections through the two getters.
 */
package com.anythink.core.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class AbstractDatabaseHelper {
    private AbstractDatabaseHelper.OpenHelper helper;

    /**
     * getDatabaseName() and getDatabaseVersion() run inside this constructor, before subclass
     * field initializers, so overrides must not depend on subclass instance fields.
     */
    public AbstractDatabaseHelper(Context context) {
        this.helper = new AbstractDatabaseHelper.OpenHelper(context, getDatabaseName());
    }

    protected abstract void createTables(SQLiteDatabase db);

    protected abstract void upgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);

    protected abstract int getDatabaseVersion();

    protected abstract void downgradeTables(SQLiteDatabase db);

    protected abstract String getDatabaseName();

    public final SQLiteDatabase getReadableDatabase() {
        return this.helper.getReadableDatabase();
    }

    /**
     * If opening throws, the exception is dropped and null is returned, so callers must check the
     * result before use.
     */
    public final synchronized SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = null;

        try {
            db = this.helper.getWritableDatabase();
        } catch (Exception e) {
        }

        return db;
    }

    private final class OpenHelper extends SQLiteOpenHelper {
        public OpenHelper(Context context, String name) {
            // Schema version comes from getDatabaseVersion(): a stored file below it triggers
            // onUpgrade, and one above it triggers onDowngrade.
            super(context, name, null, AbstractDatabaseHelper.this.getDatabaseVersion());
        }

        @Override
        public final void onCreate(SQLiteDatabase db) {
            AbstractDatabaseHelper.this.createTables(db);
        }

        @Override
        public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No version numbers are passed on, so downgradeTables cannot tell which schema
            // version it is leaving.
            AbstractDatabaseHelper.this.downgradeTables(db);
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AbstractDatabaseHelper.this.upgradeTables(db, oldVersion, newVersion);
        }
    }
}
