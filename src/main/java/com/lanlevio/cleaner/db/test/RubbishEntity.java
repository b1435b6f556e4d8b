/*
 * Room entity for table rubbish_table, holding one record per row. Each text field uses the same
 * two-letter name as its database column and as its Gson JSON key, so stored rows and serialised
 * objects share one schema. The TYPE_ constants are plain string values kept alongside the entity.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "rubbish_table")
public class RubbishEntity {

    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";
    public static final String TYPE_CACHE = "TYPE_CACHE";
    public static final String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";
    public static final String TYPE_CACHE_PIC = "TYPE_CACHE_PIC";
    public static final String TYPE_AD = "TYPE_AD";

    /**
     * With autoGenerate, Room treats a rowId of 0 as unset and assigns a new key on insert.
     */
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) public long rowId;

    /**
     * The SerializedName and ColumnInfo names must stay equal if JSON and the table are to keep
     * matching. Changing a column name also changes the Room schema.
     */
    @com.google.gson.annotations.SerializedName("fp")
    @ColumnInfo(name = "fp") public String filePath;

    @com.google.gson.annotations.SerializedName("an")
    @ColumnInfo(name = "an") public String appName;

    @com.google.gson.annotations.SerializedName("pn")
    @ColumnInfo(name = "pn") public String packageName;

    @com.google.gson.annotations.SerializedName("gt")
    @ColumnInfo(name = "gt") public String groupType;

    @com.google.gson.annotations.SerializedName("rp")
    @ColumnInfo(name = "rp") public String rootPath;


}
