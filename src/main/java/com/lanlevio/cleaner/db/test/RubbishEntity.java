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

    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) public long rowId;

    @com.google.gson.iLlllLll.il1ll1L_2("fp")
    @ColumnInfo(name = "fp") public String filePath;

    @com.google.gson.iLlllLll.il1ll1L_2("an")
    @ColumnInfo(name = "an") public String appName;

    @com.google.gson.iLlllLll.il1ll1L_2("pn")
    @ColumnInfo(name = "pn") public String packageName;

    @com.google.gson.iLlllLll.il1ll1L_2("gt")
    @ColumnInfo(name = "gt") public String groupType;

    @com.google.gson.iLlllLll.il1ll1L_2("rp")
    @ColumnInfo(name = "rp") public String rootPath;


}
