/*
 * Keeps one process-wide scheduler that, once started, asks AdConfigManager for a new config every
 * eight hours on its own background thread.
 */
package app.config2;

import com.to.base.common.LogUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.config.AdConfigManager;

public class ConfigUpdateScheduler {
    private static final String TIMER_NAME = "ConfigUpdateTimer";
    /**
     * 8 * 60 * 60 = 28800 seconds. This is both the first delay and the period, so the first
     * refresh runs eight hours after start rather than at once.
     */
    private static final long INTERVAL_SECONDS = 8 * 60 * 60;

    public static ConfigUpdateScheduler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ConfigUpdateScheduler() {
    }

    public void start() {
        // Each call creates a new single-thread executor, so calling start twice runs two
        // independent timers.
        ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TIMER_NAME, "scheduleAtFixedRate", "run");
                AdConfigManager.requestConfig(null);
            }
        }, INTERVAL_SECONDS, INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    private static class InstanceHolder {
        private static final ConfigUpdateScheduler INSTANCE = new ConfigUpdateScheduler();
    }
}
