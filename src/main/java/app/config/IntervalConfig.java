/*
 * Parses switch, count and interval from JSON into a new object; switch counts as on only when it
 * equals 1.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public class IntervalConfig {
    public boolean switchOn;
    public int count;
    public int interval;

    public static IntervalConfig parse(String s) {
        IntervalConfig config = new IntervalConfig();
        try {

            JSONObject obj = new JSONObject(s);
            config.switchOn = 1 == obj.optInt("switch");
            config.count = obj.optInt("count");
            config.interval = obj.optInt("interval");

        } catch (JSONException ignored) {

        }


        // This method never returns null: malformed JSON yields an object with switchOn false and
        // both numbers 0.
        return config;
    }
}
