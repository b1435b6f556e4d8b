/*
 * Single Room database over RubbishRecord rows, built once when the class loads and reached
 * through getInstance, which hands out rubbishDao.
 */
package com.lanlevio.cleaner.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lib.common.base.BaseApplication;

/**
 * @description 数据库
 */
@Database(entities = {RubbishRecord.class}, exportSchema = false, version = 1)
public abstract class AppRubbishDataBase extends RoomDatabase {
    private static final String DB_NAME = "cleaner.db";

    public static AppRubbishDataBase getInstance() {
        return instance;
    }

    // Built eagerly while the class initializes, so BaseApplication.getInstance() must already
    // return the application before anything touches this class.
    private static final AppRubbishDataBase instance = buildDatabase();

    private static AppRubbishDataBase buildDatabase() {
        return Room.databaseBuilder(BaseApplication.getInstance(),
                AppRubbishDataBase.class,
                DB_NAME)
                .createFromAsset(DB_NAME)
                .allowMainThreadQueries()
                .build();
    }

    public abstract RubbishDao rubbishDao();

}
