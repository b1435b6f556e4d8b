/*
 * Room entity and Gson model for one row of rubbish_table. Each field's JSON key equals its column
 * name, so a parsed JSON object can be inserted as is.
 */
package com.lanlevio.cleaner.db.test;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishInfo {

    /**
     * Values for the type column; the loaders set TYPE_RESIDUE and TYPE_VIDEO, and the DAO filters
     * by such a value.
     */
    public static final String TYPE_AD = "TYPE_AD";
    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";
    public static final String TYPE_CACHE = "TYPE_CACHE";
    public static final String TYPE_CACHE_PIC = "TYPE_CACHE_PIC";
    public static final String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";

    /**
     * An id of 0 means not yet stored: the insert turns 0 into NULL, so SQLite assigns the next
     * id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String type;

    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String resourcePath;
}
