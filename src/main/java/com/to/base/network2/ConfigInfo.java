/*
 * Parses a small feature configuration: an on/off flag, a mode, an interval, and two counts read
 * from nested objects. Every JSON key is produced at runtime by EncryptUtils.decrypt rather than
 * written as a literal. Empty or malformed JSON yields null.
 */
package com.to.base.network2;

import android.text.TextUtils;

import com.to.base.common.EncryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigInfo {
    public boolean enabled;
    public int mode;
    public int interval;
    public int limit;
    public int count;


    public static ConfigInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(json);
            ConfigInfo info = new ConfigInfo();

            // Enabled only when the value is exactly 1; a missing key gives 0 and so false.
            info.enabled = object.optInt(EncryptUtils.decrypt("")) == 1;
            info.mode = object.optInt(EncryptUtils.decrypt(""));
            info.interval = object.optInt(EncryptUtils.decrypt(""));

            // limit and count stay 0 when their enclosing object is absent.
            JSONObject countObj = object.optJSONObject(EncryptUtils.decrypt(""));
            if (countObj != null) {
                info.limit = countObj.optInt(EncryptUtils.decrypt(""));
            }

            JSONObject conditionObj = object.optJSONObject(EncryptUtils.decrypt(""));
            if (conditionObj != null) {
                info.count = conditionObj.optInt(EncryptUtils.decrypt(""));
            }


            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }
}
