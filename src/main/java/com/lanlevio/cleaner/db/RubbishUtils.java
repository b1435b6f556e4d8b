/*
 * Wraps the rubbish DAO of the AppRubbishDataBase singleton, encoding record fields on the way in
 * and decoding them on the way out. saveEncodedRecords marks each record TYPE_VIDEO, encrypts
 * filePath with AppDataCipher, and encodes appName, packageName and a non-empty rubbishPath with
 * EncodeUtils. Every reader passes the fetched rows through decodeRecord before returning or
 * filtering them. Because pn holds encoded names, the package filters run on decoded records;
 * getRecordsByPackage instead encodes its argument before querying.
 */
package com.lanlevio.cleaner.db;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.test.AppDataCipher;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.lib.common.utils.CipherUtils;
import com.lib.common.utils.EncodeUtils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishUtils {


    /**
     * Removes only rows whose gt is TYPE_APK; rows of every other group type remain.
     */
    public static void clearAllRecords(){
        AppRubbishDataBase.getInstance().rubbishDao().deleteApkRubbish();
    }

    public static List<RubbishRecord> getResidueExcluding(List<String> packageAllowed){
        // Packages are checked after decodeRecord because pn holds the encoded name. A record
        // whose package is in packageAllowed is skipped, so an empty packageAllowed keeps every
        // residue row.
        List<RubbishRecord> allRecords=  AppRubbishDataBase.getInstance().rubbishDao().getRubbishByType("TYPE_RESIDUE");
        List<RubbishRecord> residueRecords=new ArrayList<>();
        for (RubbishRecord rubbishRecord:allRecords){
            decodeRecord(rubbishRecord);
            if(packageAllowed.contains(rubbishRecord.packageName)){
                continue;
            }
            residueRecords.add(rubbishRecord);
        }
        return  residueRecords;
    }
    /**
     * The opposite filter to getResidueExcluding: only TYPE_AD records whose decoded package is in
     * packageAllowed are kept, so an empty list returns nothing.
     */
    public static List<RubbishRecord> getAdRecordsMatching(List<String> packageAllowed){
        List<RubbishRecord> allRecords=  AppRubbishDataBase.getInstance().rubbishDao().getRubbishByType("TYPE_AD");
        List<RubbishRecord> adRecords=new ArrayList<>();
        for (RubbishRecord rubbishRecord:allRecords){
            decodeRecord(rubbishRecord);
            if(packageAllowed.contains(rubbishRecord.packageName)){
                adRecords.add(rubbishRecord);
            }
        }
        return  adRecords;
    }

    public static List<RubbishRecord> getCacheRecordsMatching(List<String> packageAllowed){
        // The rows come from the DAO's four fixed group types and are filtered as in
        // getAdRecordsMatching.
        List<RubbishRecord> allRecords=  AppRubbishDataBase.getInstance().rubbishDao().getMediaAndCacheRubbish();
        List<RubbishRecord> adRecords=new ArrayList<>();
        for (RubbishRecord rubbishRecord:allRecords){
            decodeRecord(rubbishRecord);
            if(packageAllowed.contains(rubbishRecord.packageName)){
                adRecords.add(rubbishRecord);
            }
        }
        return  adRecords;
    }

    // Stores the records as video entries with their text fields encoded.
    public static void saveEncodedRecords(List<RubbishRecord> records){
        List<RubbishRecord> encodeRecords=new ArrayList<>();
        for (RubbishRecord rubbishRecord:records){
            // The passed records are changed in place and these same objects are inserted, so
            // callers see the encoded values afterwards. appName and packageName must be non-null,
            // because getBytes is called on them.
            rubbishRecord.groupType="TYPE_VIDEO";
            rubbishRecord.filePath = AppDataCipher.encrypt(rubbishRecord.filePath);
            rubbishRecord.appName= EncodeUtils.encodeToString(rubbishRecord.appName.getBytes());
            rubbishRecord.packageName= EncodeUtils.encodeToString(rubbishRecord.packageName.getBytes());
            // A null or empty rubbishPath is stored as it is, which matches decodeRecord skipping
            // empty values.
            if(!TextUtils.isEmpty(rubbishRecord.rubbishPath)){
                rubbishRecord.rubbishPath= EncodeUtils.encodeToString(rubbishRecord.rubbishPath.getBytes());
            }
            encodeRecords.add(rubbishRecord);
        }
        // The list is inserted in one DAO transaction, so it is saved whole or not at all.
        AppRubbishDataBase.getInstance().rubbishDao().insertRubbish(encodeRecords);
    }

    public static List<RubbishRecord> getVideoRecords(){
        List<RubbishRecord> decodeRecords=new ArrayList<>();
        List<RubbishRecord> allRecords=  AppRubbishDataBase.getInstance().rubbishDao().getRubbishByType("TYPE_VIDEO");
        for (RubbishRecord rubbishRecord:allRecords){
            // Each record is decoded in place, so the list holds the objects the DAO built, now
            // with readable fields.
            decodeRecord(rubbishRecord);
            decodeRecords.add(rubbishRecord);
        }
        return  decodeRecords;
    }

    public static List<RubbishRecord> getRecordsByPackage(String packageName){
        List<RubbishRecord> decodeRecords=new ArrayList<>();
        // pn is stored encoded (saveEncodedRecords), so the package name is compared encoded.
        List<RubbishRecord> allRecords=  AppRubbishDataBase.getInstance().rubbishDao().getRubbishByPackage(EncodeUtils.encodeToString(packageName.getBytes()));
        for (RubbishRecord rubbishRecord:allRecords){
            decodeRecord(rubbishRecord);
            decodeRecords.add(rubbishRecord);
        }
        return  decodeRecords;

    }


    // Decodes the stored fields of a record in place.
    private static void decodeRecord(RubbishRecord rubbishRecord) {
        // packageName and appName are decoded unconditionally, while rubbishPath is decoded only
        // when non-empty, mirroring how saveEncodedRecords encoded them.
        rubbishRecord.packageName= EncodeUtils.decodeToString(rubbishRecord.packageName);
        if(!TextUtils.isEmpty(rubbishRecord.rubbishPath)){
            rubbishRecord.rubbishPath= EncodeUtils.decodeToString(rubbishRecord.rubbishPath);
        }

        rubbishRecord.appName= EncodeUtils.decodeToString(rubbishRecord.appName);
        // filePath is decrypted with a first argument built by encoding a fixed string. If
        // decryption throws GeneralSecurityException, the stack trace is printed and filePath
        // keeps its stored value.
        try {
            rubbishRecord.filePath= CipherUtils.decrypt(
                EncodeUtils.encodeToString("com.lanlevio.cleaner".getBytes()),
                rubbishRecord.filePath);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }


}
