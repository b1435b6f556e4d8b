/*
 * Keeps the values of one JSON config string in a single static holder. parse fills the holder and
 * the static getters read it back; until a parse succeeds the getters give false and 0.
 */
package app.config;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppUninstallConfig {
    private static class ConfigValues{
        private boolean switchOn;
        private int percent;
        private boolean outSwitch;
        private int outInterval;
        private int install;
    }
    private static final ConfigValues config = new ConfigValues();

    protected static void parse(String configStr) {
        JSONObject obj;
        try {
            // Malformed input throws here, before any field is written, so the holder keeps its
            // earlier values.
            obj = new JSONObject(configStr);
            // optInt gives 0 for a missing or non-numeric key, so a switch is on only for exactly
            // 1. For example, {"sw":1,"percent":30} turns sw on, sets percent to 30, leaves out_sw
            // off and leaves the interval and install at 0.
            config.switchOn = obj.optInt("sw") == 1;
            config.percent = obj.optInt("percent");
            config.outSwitch = obj.optInt("out_sw") == 1;
            config.outInterval = obj.optInt("out_interval");
            config.install = obj.optInt("install");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int getOutInterval() {
        return config.outInterval;
    }

    public static boolean isOutSwitch() {
        return config.outSwitch;
    }

    public static int getPercent() {
        return config.percent;
    }

    public static boolean isSwitchOn() {
        return config.switchOn;
    }

    public static int getInstall() {
        return config.install;
    }
}
