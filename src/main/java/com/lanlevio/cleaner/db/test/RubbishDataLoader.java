/*
 * Moves rubbish entries into the backup database and reads them back. encryptAll copies every
 * record from AppRubbishDataBase, and the two import methods read a JSON asset. All three scramble
 * each entry the same way before insertAll: the file path goes through AppDataCipher, and app
 * name, package name and any non-empty resource or rubbish path go through EncodeUtils.encode.
 * decryptAll reverses those steps on every stored row and only logs the result, while the imports
 * close the shared TestDataBase afterwards.
 */
package com.lanlevio.cleaner.db.test;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.AppRubbishDataBase;
import com.lanlevio.cleaner.model.junk.RubbishRecord;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.common.base.BaseApplication;
import com.lib.common.utils.CipherUtils;
import com.lib.common.utils.EncodeUtils;
import com.to.base.common.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishDataLoader {

    public static void encryptAll() {
        // appName and packageName must be non-null, since getBytes is called on them; a null one
        // throws before anything is inserted.
        List<RubbishRecord> recordList = AppRubbishDataBase.getInstance().rubbishDao().getAllRubbish();
        List<RubbishInfo> infoList = new ArrayList<>();
        for (RubbishRecord record : recordList) {
            record.filePath = AppDataCipher.encrypt(record.filePath);
            record.appName = EncodeUtils.encode(record.appName.getBytes());
            record.packageName = EncodeUtils.encode(record.packageName.getBytes());
            // The rubbish path is optional; a null or empty one is stored unchanged.
            if (!TextUtils.isEmpty(record.rubbishPath)) {
                record.rubbishPath = EncodeUtils.encode(
                        record.rubbishPath.getBytes());
            }
            infoList.add(record.toDbItem());
        }
        // All records go in one insertAll call, so they are written in a single transaction.
        TestDataBase.getInstance().getRubbishDao().insertAll(infoList);
    }

    public static void decryptAll() {
        List<RubbishInfo> infoList = TestDataBase.getInstance().getRubbishDao().getAll();
        for (RubbishInfo info : infoList) {
            try {
                // The key is rebuilt exactly as AppDataCipher builds it, so decryption can only
                // work on data encrypted under the same package name.
                info.filePath = CipherUtils.decrypt(
                        EncodeUtils.encode(BaseApplication.getInstance().getPackageName().getBytes()),
                        info.filePath);
                if (!TextUtils.isEmpty(info.resourcePath)) {
                    info.resourcePath = EncodeUtils.decode(info.resourcePath);
                }
                info.appName = EncodeUtils.decode(info.appName);
                info.packageName = EncodeUtils.decode(info.packageName);
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }
            // The decoded values are only logged; nothing is written back.
            LogUtils.debug("lml", info.appName, info.packageName, info.type,
                    info.filePath, info.resourcePath);
        }
    }

    public static void importResidueJson() {
        try {
            // The asset is a JSON array of objects keyed by RubbishInfo's short names (an, pn, gt,
            // fp, rp), so it maps straight onto the entity.
            InputStream inputStream = BaseApplication.getInstance().getAssets().open("new_residue.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            Gson gson = new Gson();

            List<RubbishInfo> items = gson.fromJson(inputStreamReader,
                    new TypeToken<List<RubbishInfo>>() {
                    }.getType());
            for (RubbishInfo item : items) {
                // Every imported item is tagged as residue, whatever gt the JSON holds.
                item.type = RubbishInfo.TYPE_RESIDUE;
                item.filePath = AppDataCipher.encrypt(item.filePath);
                item.appName = EncodeUtils.encode(item.appName.getBytes());
                item.packageName = EncodeUtils.encode(item.packageName.getBytes());
                if (!TextUtils.isEmpty(item.resourcePath)) {
                    item.resourcePath = EncodeUtils.encode(item.resourcePath.getBytes());
                }
            }
            // Ids absent from the JSON stay 0, so each row receives a new id on insert.
            TestDataBase.getInstance().getRubbishDao().insertAll(items);
            TestDataBase.getInstance().close();
            LogUtils.debug("lml", "finish insert data");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void importVideoJson() {
        try {
            InputStream inputStream = BaseApplication.getInstance().getAssets().open("new1.json");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            Gson gson = new Gson();

            // Unlike the residue import, this asset is parsed as RubbishRecord and converted with
            // toDbItem before the same encoding steps.
            List<RubbishRecord> items = gson.fromJson(inputStreamReader,
                    new TypeToken<List<RubbishRecord>>() {
                    }.getType());
            List<RubbishInfo> infos = new ArrayList<>();
            for (RubbishRecord item : items) {
                RubbishInfo dbItem = item.toDbItem();
                // Every row from this asset is tagged as video.
                dbItem.type = RubbishInfo.TYPE_VIDEO;
                dbItem.filePath = AppDataCipher.encrypt(dbItem.filePath);
                dbItem.appName = EncodeUtils.encode(dbItem.appName.getBytes());
                dbItem.packageName = EncodeUtils.encode(dbItem.packageName.getBytes());
                if (!TextUtils.isEmpty(dbItem.resourcePath)) {
                    dbItem.resourcePath = EncodeUtils.encode(dbItem.resourcePath.getBytes());
                }
                infos.add(dbItem);
            }
            TestDataBase.getInstance().getRubbishDao().insertAll(infos);
            TestDataBase.getInstance().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
