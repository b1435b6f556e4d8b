/*
 * Parses the check-in JSON into a flag for today plus the daily check-in entries. Each element is
 * turned into a CheckInItem, unusable elements are dropped, and the list is sorted by day. Any
 * failure, whether empty text, malformed JSON or a missing list, gives null instead of a partial
 * object.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckInList {
    /**
     * When the key is missing, optBoolean leaves this false.
     */
    public boolean todayCheckedIn;
    public List<CheckInItem> checkIns;

    /**
     * Returns null for empty input, unparsable JSON or JSON without checkInConfigList. Otherwise
     * returns an instance whose checkIns list is never null.
     */
    public static CheckInList parse(String rawJson) {
        if (TextUtils.isEmpty(rawJson)) {
            return null;
        }

        try {
            CheckInList checkInInfo = new CheckInList();
            checkInInfo.checkIns = new ArrayList<>();
            // Malformed JSON throws here and is caught below, so the result is null.
            JSONObject jsonObject = new JSONObject(rawJson);
            // The key is matched exactly as spelled here. Any change must match the incoming JSON.
            checkInInfo.todayCheckedIn = jsonObject.optBoolean("toadyIsCheckIn");
            JSONArray array = jsonObject.optJSONArray("checkInConfigList");
            if (array == null) {
                // Returning null here also discards the flag for today that was already read.
                return null;
            }
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for elements that are not objects, which fromJson then
                // rejects.
                JSONObject childObj = array.optJSONObject(i);
                CheckInItem item = CheckInItem.fromJson(childObj);
                // Elements that are not JSON objects come back null from fromJson and are skipped.
                if (null != item) {
                    checkInInfo.checkIns.add(item);
                }
            }

            // Orders items by day, ascending, whatever order the server sent. For example, days 3,
            // 1, 2 become 1, 2, 3.
            Collections.sort(checkInInfo.checkIns, new Comparator<CheckInItem>() {
                @Override
                public int compare(CheckInItem o1, CheckInItem o2) {
                    return o1.getDay() - o2.getDay();
                }
            });

            return checkInInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
