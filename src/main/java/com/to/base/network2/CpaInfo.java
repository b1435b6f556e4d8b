/*
 * Reads a single "cpa" value from a JSON object and exposes it as a yes/no check; empty or
 * malformed JSON yields null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CpaInfo {
    private String cpa;

    /**
     * Only the text "1" is true. A JSON number 1 also reads as "1" through optString, while a
     * missing key gives "" and so false.
     */
    public boolean isCpa() {
        return ("1".equals(cpa));
    }

    public static CpaInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            CpaInfo cpaInfo = new CpaInfo();

            cpaInfo.cpa = object.optString("cpa");
            return cpaInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
