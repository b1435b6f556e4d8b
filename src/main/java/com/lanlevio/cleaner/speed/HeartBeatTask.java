/*
 * Runs an hourly background heartbeat that sends a stat event, checks the battery threshold and
 * tracks a sensors event. start creates the single-thread scheduler only once, so repeated calls
 * keep one schedule, and the first run happens immediately.
 */
package com.lanlevio.cleaner.speed;

import com.lanlevio.cleaner.function.battery.BatteryMonitor;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lib.common.thread.ThreadFactoryBuilder;
import com.lib.sensors.SensorsTracker;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HeartBeatTask implements Runnable {

    private ScheduledExecutorService executor;

    public static HeartBeatTask getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private HeartBeatTask() {
    }

    public synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = new ScheduledThreadPoolExecutor(1,
                new ThreadFactoryBuilder().setNameFormat("heart_beat-pool-%d").build());
        // Initial delay 0, then every hour on one thread; if run throws, the scheduled executor
        // suppresses all later runs.
        executor.scheduleAtFixedRate(this, 0, 1, TimeUnit.HOURS);
    }

    @Override
    public void run() {
        StatEventBuilder.create("active_background_process").send();
        keepAlive();
        BatteryMonitor.getInstance().checkThreshold();
        SensorsTracker.getInstance().trackEvent("protectProcess", null);
    }

    private void keepAlive() {
    }

    /**
     * The holder class defers creating the instance until getInstance is first called.
     */
    private static class InstanceHolder {
        private static final HeartBeatTask INSTANCE = new HeartBeatTask();
    }
}
