/*
 * Parses two 0/1 flags from JSON, using key names from EncryptUtils.decrypt.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.EncryptUtils;

public class ToggleConfig {
    public boolean primaryEnabled;
    public boolean secondaryEnabled;

    public static ToggleConfig parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        JSONObject obj;
        // The object is created before the try, so malformed JSON still returns an object with
        // both flags false; only empty or null input returns null.
        ToggleConfig configEntity = new ToggleConfig();
        try {
            obj = new JSONObject(configStr);
            configEntity.primaryEnabled = obj.optInt(EncryptUtils.decrypt("")) == 1;
            configEntity.secondaryEnabled = obj.optInt(EncryptUtils.decrypt("")) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configEntity;
    }
}
