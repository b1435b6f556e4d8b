/*
 * Room queries over rubbish_table that filter rows by their gt type string or their pn package
 * string.
 */
package com.lanlevio.cleaner.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlevio.cleaner.model.junk.RubbishRecord;

import java.util.List;

/**
 * @description dao
 */
@Dao
public interface RubbishDao {

    /**
     * REPLACE means an incoming row whose id already exists overwrites the stored row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRubbish(List<RubbishRecord> list);

    @Query("select * from rubbish_table")
    List<RubbishRecord> getAllRubbish();

    @Query("select * from rubbish_table where gt = :type")
    List<RubbishRecord> getRubbishByType(String type);

    @Query("select * from rubbish_table where pn = :pkg")
    List<RubbishRecord> getRubbishByPackage(String pkg);

    @Query("delete from rubbish_table where gt = 'TYPE_APK'")
    void deleteApkRubbish();

    /**
     * Matches gt exactly against four fixed values, so rows of any other type, such as TYPE_APK,
     * are left out.
     */
    @Query("select * from rubbish_table where gt = '垃圾图片' or gt = '缓存图片' or gt = 'TYPE_CACHE' or gt = '软件数据'")
    List<RubbishRecord> getMediaAndCacheRubbish();
}
