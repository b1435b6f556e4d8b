/*
 * Room database holding rubbish_table in the file cleaner_backup.db. One instance is built when
 * the class is first loaded and shared through getInstance, and it allows queries on the main
 * thread.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lib.common.base.BaseApplication;

@Database(entities = {RubbishInfo.class}, version = 1, exportSchema = false)
public abstract class TestDataBase extends RoomDatabase {

    private static final String DATABASE_NAME = "cleaner_backup.db";

    // Built eagerly, so BaseApplication.getInstance() must already return the application when
    // this class is first touched.
    private static final TestDataBase INSTANCE = createDatabase();

    public static TestDataBase getInstance() {
        return INSTANCE;
    }

    private static TestDataBase createDatabase() {
        return Room.databaseBuilder(BaseApplication.getInstance(),
                TestDataBase.class, DATABASE_NAME).allowMainThreadQueries().build();
    }

    public abstract RubbishDao getRubbishDao();

}
