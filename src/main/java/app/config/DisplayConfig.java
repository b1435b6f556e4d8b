/*
 * Holds an enabled flag and a display mode parsed from JSON; useExitPage is true for mode 1 and
 * isModeTwo is true for mode 2. parse returns null for empty or malformed input.
 */
package app.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.EncryptUtils;

public class DisplayConfig {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public boolean enabled;
    public int mode;
    
    public boolean useExitPage() {
        return MODE_ONE == mode;
    }

    public boolean isModeTwo() {
        return MODE_TWO == mode;
    }

    public static DisplayConfig parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        JSONObject obj;
        try {
            obj = new JSONObject(configStr);
            DisplayConfig configEntity = new DisplayConfig();
            configEntity.enabled = obj.optInt(EncryptUtils.decrypt("")) == 1;
            // optInt falls back to 1 when the key is absent or not numeric, so a config without a
            // mode acts as MODE_ONE and useExitPage returns true.
            configEntity.mode = obj.optInt(EncryptUtils.decrypt(""), 1);
            return configEntity;
        } catch (JSONException ignored) {
        }
        return null;
    }
}
