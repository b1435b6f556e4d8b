/*
 * Stand-in for the Kuaishou attribution SDK's (monitorsdk) com.kwai.monitor.log.TurboAgent: a plain
 * stand-in with no network. init keeps the config; each conversion event is only logged (when the
 * config enables debug), and an event before init is dropped with a warning.
 */
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {

    private static final String TAG = "TurboAgent";

    private static volatile TurboConfig sConfig;

    public static void init(TurboConfig config) {
        if (config == null) {
            Log.w(TAG, "init without a config, ignored");
            return;
        }
        sConfig = config;
        if (config.enableDebug) {
            Log.d(TAG, "init appId=" + config.appId + " appName=" + config.appName
                    + " channel=" + config.appChannel);
        }
    }

    public static void onAppActive() {
        record("app_active");
    }

    public static void onNextDayStay() {
        record("next_day_stay");
    }

    public static void onGameWatchRewardVideo() {
        record("game_watch_reward_video");
    }

    public static void onRegister() {
        record("register");
    }

    private static void record(String event) {
        TurboConfig config = sConfig;
        if (config == null) {
            Log.w(TAG, "not initialised, dropped " + event);
            return;
        }
        if (config.enableDebug) {
            Log.d(TAG, event + " appId=" + config.appId + " channel=" + config.appChannel);
        }
    }
}
