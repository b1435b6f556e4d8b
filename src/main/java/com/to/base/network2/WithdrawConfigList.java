/*
 * Parses a JSON array string into a list of WithdrawConfigBean objects.
 */
package com.to.base.network2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class WithdrawConfigList{

    public List<WithdrawConfigBean> withdrawConfigs;

    /**
     * Null, empty or malformed input returns null, while "[]" returns an empty list. A non-object
     * element gives null from optJSONObject, which WithdrawConfigBean.fromJson returns as null.
     * That null is added, so the list keeps the array's length.
     */
    public static WithdrawConfigList parse (String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            WithdrawConfigList info = new WithdrawConfigList();
            info.withdrawConfigs = new ArrayList<WithdrawConfigBean>();

            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                WithdrawConfigBean item = WithdrawConfigBean.fromJson(array.optJSONObject(i));
                info.withdrawConfigs.add(item);
            }
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
