/*
 * Keeps one process-wide settings snapshot, parsed from JSON with the keys switch, count and
 * interval. The getters read that shared field and fall back to fixed defaults until parse has
 * run.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public class CachedConfig {
    private static CachedSettings cached;

    public static void parse(final String s) {
        CachedSettings temp = null;

        try {
            temp = new CachedSettings();
            JSONObject jsonObject = new JSONObject(s);
            temp.switchOn = jsonObject.optInt("switch", 0) == 1;
            temp.count = jsonObject.optInt("count");
            temp.interval = jsonObject.optInt("interval");
        } catch (JSONException e) {
        	e.printStackTrace();
        }

        // This is assigned even after a JSONException, so malformed JSON leaves a settings object
        // whose fields are false and 0, and getInterval then returns 0 rather than 30.
        cached = temp;
    }

    public static int getInterval() {
        return cached == null ? 30 : cached.interval;
    }

    public static boolean isSwitchOn() {
        return cached != null && cached.switchOn;
    }

    public static int getCount() {
        return cached == null ? 0 : cached.count;
    }
    
    public static class CachedSettings {
        public boolean switchOn;
        public int count;
        public int interval;
    }
}
