/*
 * Parses a bar-separated list of strings, two texts and three 0/1 flags from JSON, with key names
 * obtained through EncryptUtils.decrypt. isBlocked then tests a package name against that list.
 */
package app.config;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.EncryptUtils;

public class ListConfig {
    public List<String> listItems;
    public boolean secondFlag;
    public boolean firstFlag;
    public boolean thirdFlag;
    public String firstText;
    public String secondText;

    public static ListConfig parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }

        JSONObject obj;
        try {
            obj = new JSONObject(configStr);
            ListConfig configEntity = new ListConfig();
            String jumpList = obj.optString(EncryptUtils.decrypt(""));
            if (!TextUtils.isEmpty(jumpList)) {
                // split takes a regex, so the bar must be escaped; for example, "a|b" gives [a,
                // b]. Arrays.asList returns a fixed-size list, so callers cannot add to it.
                configEntity.listItems = Arrays.asList(jumpList.split("\\|"));
            }
            configEntity.firstText = obj.optString(EncryptUtils.decrypt(""));
            configEntity.secondText = obj.optString(EncryptUtils.decrypt(""));
            configEntity.firstFlag = obj.optInt(EncryptUtils.decrypt("")) == 1;
            configEntity.thirdFlag = obj.optInt(EncryptUtils.decrypt("")) == 1;
            configEntity.secondFlag = obj.optInt(EncryptUtils.decrypt("")) == 1;
            return configEntity;
        } catch (JSONException ignored) {
        }
        return null;
    }

    public boolean isBlocked(String pkg) {
        if (listItems != null) {
            // The list works as an allow-list: any package not in it is blocked. A missing or
            // empty list value leaves listItems null, and then nothing is blocked.
            return !listItems.contains(pkg);
        }
        return false;
    }
}
