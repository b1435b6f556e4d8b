/*
 * Parses a JSON array string into a list of IncomeRecord objects, one for each element.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ItemList{

    public List<IncomeRecord> items;

    /**
     * Null, empty or malformed input returns null, while "[]" gives an empty list. A non-object
     * element reaches IncomeRecord.fromJson as null, and its result is added without a check.
     */
    public static ItemList parse (String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            ItemList info = new ItemList();
            info.items = new ArrayList<IncomeRecord>();

            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                IncomeRecord item = IncomeRecord.fromJson(array.optJSONObject(i));
                info.items.add(item);
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
