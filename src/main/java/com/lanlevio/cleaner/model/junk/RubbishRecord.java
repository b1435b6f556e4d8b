/*
 * Room entity for rubbish_table that also serves as a Gson model, using the same short keys for
 * columns and JSON fields. Each record links a package and app name to a group type, a rubbish
 * path and a file path. The size field exists only at runtime: Room ignores it, and neither copy
 * nor toDbItem carries it.
 */
package com.lanlevio.cleaner.model.junk;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.lanlevio.cleaner.db.test.RubbishInfo;
import com.google.gson.annotations.SerializedName;

@Entity(tableName = "rubbish_table")
public class RubbishRecord {


    /**
     * Type tags whose string values are identical to their constant names.
     */
    public static final String TYPE_APK = "TYPE_APK";
    public static final String TYPE_AD = "TYPE_AD";
    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_CACHE = "TYPE_CACHE";
    public static final String TYPE_CACHE_PIC = "TYPE_CACHE_PIC";
    public static final String TYPE_RUBBISH_PIC = "TYPE_RUBBISH_PIC";

    /**
     * Generated by Room on insert when left at 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long recordId;

    /**
     * PkgName who produce the rubbish.
     */
    @SerializedName("pn")
    @ColumnInfo(name = "pn")
    public String packageName;

    @SerializedName("an")
    @ColumnInfo(name = "an")
    public String appName;

    /**
     * RubbishType.
     */
    @SerializedName("gt")
    @ColumnInfo(name = "gt")
    public String groupType;

    /**
     * RubbishPath.
     */
    @SerializedName("rp")
    @ColumnInfo(name = "rp")
    public String rubbishPath;

    /**
     * Item path.
     */
    @SerializedName("fp")
    @ColumnInfo(name = "fp")
    public String filePath;

    /**
     * Item size.
     */
    @Ignore
    public long size;

    /**
     * Builds a new record from the five text fields only. recordId stays 0, so inserting the copy
     * gets a fresh generated id. size also starts at 0.
     */
    public RubbishRecord copy() {
        RubbishRecord instance = new RubbishRecord();
        instance.appName = this.appName;
        instance.packageName = this.packageName;
        instance.groupType = this.groupType;
        instance.filePath = this.filePath;
        instance.rubbishPath = this.rubbishPath;
        return instance;
    }

    /**
     * Maps fields onto RubbishInfo names: groupType becomes type and rubbishPath becomes
     * resourcePath. recordId and size are not carried over.
     */
    public RubbishInfo toDbItem() {
        RubbishInfo dbItem = new RubbishInfo();
        dbItem.appName = appName;
        dbItem.packageName = packageName;
        dbItem.type = groupType;
        dbItem.filePath = filePath;
        dbItem.resourcePath = rubbishPath;

        return dbItem;
    }
}
