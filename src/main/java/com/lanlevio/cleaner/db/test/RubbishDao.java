/*
 * Room DAO over rubbish_table: read every row, read rows whose gt column does or does not equal a
 * type, and bulk insert, replacing rows with a conflicting key.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * save and query rubbish
 */

@Dao
public interface RubbishDao {

    @Query("select * from rubbish_table")
    List<RubbishInfo> getAll();

    /**
     * SQL inequality never matches a NULL gt, so those rows are left out; passing null as the type
     * matches nothing.
     */
    @Query("select * from rubbish_table where gt != :type")
    List<RubbishInfo> getNotOfType(String type);

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishInfo> getByType(String type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishInfo> list);
}
