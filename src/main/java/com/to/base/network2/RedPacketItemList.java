/*
 * Parses a JSON array string into a list of RedPacketItem objects, one per array element, in array
 * order.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketItemList {
    public List<RedPacketItem> items;

    /**
     * Returns null for empty input or malformed JSON, but an empty list for an empty array.
     * Results of RedPacketItem.fromJson are added unfiltered, including for non-object elements
     * where optJSONObject gives null, so the list length equals the array length.
     */
    public static RedPacketItemList parse(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) {
            return null;
        }

        try {
            RedPacketItemList list = new RedPacketItemList();
            list.items = new ArrayList<>();
            JSONArray array = new JSONArray(rawJson);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                RedPacketItem item = RedPacketItem.fromJson(jsonObject);
                list.items.add(item);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
