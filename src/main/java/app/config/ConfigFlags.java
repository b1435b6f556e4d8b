/*
 * Parses a JSON string into two flags, each true only when its value is exactly 1, and an integer
 * limit. The key names are supplied by EncryptUtils.decrypt.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.EncryptUtils;

public class ConfigFlags {
    public boolean enabled;
    public int limit;
    public boolean showFlag;

    public static ConfigFlags parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        JSONObject object;
        try {
            object = new JSONObject(configStr);
            ConfigFlags configEntity = new ConfigFlags();
            configEntity.enabled = object.optInt(EncryptUtils.decrypt("")) == 1;
            configEntity.showFlag = object.optInt(EncryptUtils.decrypt("")) == 1;
            configEntity.limit = object.optInt(EncryptUtils.decrypt(""));
            return configEntity;
        } catch (JSONException ignored) {
        }
        // Empty or null input and malformed JSON both end up returning null, so callers must
        // null-check the result.
        return null;
    }
}
