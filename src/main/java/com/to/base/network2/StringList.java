/*
 * Parses a top-level JSON array into a list of strings. Empty text or malformed JSON yields null,
 * while "[]" gives an empty list.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 字符串数组的json转换
 */
public class StringList {
    public List<String> items = new ArrayList<>();

    public static StringList fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            StringList stringList = new StringList();
            JSONArray array = new JSONArray(json);

            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string elements into their text, so [1,"a"] becomes "1" and
                // "a".
                stringList.items.add(array.optString(i));
            }

            return stringList;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
