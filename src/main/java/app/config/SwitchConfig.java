/*
 * Parses a single on/off value from JSON that is on only when it equals 1. Empty and malformed
 * input both return null, so callers cannot tell a missing config from a bad one.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.EncryptUtils;

public class SwitchConfig {
    public boolean enabled;

    public static SwitchConfig parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        JSONObject obj;
        try {
            obj = new JSONObject(configStr);
            SwitchConfig configEntity = new SwitchConfig();
            configEntity.enabled = obj.optInt(EncryptUtils.decrypt("")) == 1;
            return configEntity;
        } catch (JSONException ignored) {
        }
        return null;
    }
}
