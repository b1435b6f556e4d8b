/*
 * Reports a heartbeat event after a fixed number of foreground seconds. One scheduled thread ticks
 * once per second. ActivityStack listener callbacks keep a foreground flag, and ticks are counted
 * only while some Activity is started. An event is sent every intervalSeconds counted ticks.
 */
package com.to.base.helper;

import android.app.Activity;

import com.to.base.common.LogUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import sdk.lifecycle.ActivityStack;
import com.lib.common.thread.ThreadFactoryBuilder;

/**
 * 定时上报心跳事件,默认每30s上报一次
 */
public class HeartBeat implements ActivityStack.ActivityListener, Runnable {

    private static final int DEFAULT_INTERVAL = 30;

    private int intervalSeconds = DEFAULT_INTERVAL;

    /**
     * 是否处于前台，有Activity处于start状态
     */
    private boolean inForeground;
    /**
     * 定时器
     */
    private ScheduledExecutorService executor;
    /**
     * 心跳计数器
     */
    private long beatCount;

    private EventParams eventParams;

    /**
     * Runs on the first getInstance call: it reads the current foreground state and subscribes for
     * later changes.
     */
    private HeartBeat() {
        inForeground = ActivityStack.getInstance().hasStartedActivities();
        ActivityStack.getInstance().addListener(this);
    }

    private static class Holder {
        private final static HeartBeat INSTANCE = new HeartBeat();
    }

    public static HeartBeat getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Only the first call takes effect; later calls are ignored, even with a different interval. A
     * non-positive interval falls back to 30 s.
     */
    public synchronized void start(int interval) {
        if (executor != null) {
            LogUtils.debug("ToSdk", "ExecutorService already started!");
            return;
        }
        intervalSeconds = interval > 0 ? interval : DEFAULT_INTERVAL;
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactoryBuilder()
                .setNameFormat("heart_beat-pool-%d").build());
        // Ticks every 1000 ms starting at once, so beatCount counts foreground seconds rather than
        // wall time.
        executor.scheduleAtFixedRate(this, 0, 1000, TimeUnit.MILLISECONDS);
        LogUtils.debug("ToSdk", "start heart beat, interval = " + interval);
    }

    private void sendHeartBeat() {
        // Built once, with the interval that is current at the first send.
        if (eventParams == null) {
            eventParams = new EventParams.EventParamsBuilder()
                    .setEventId("1000000037")
                    .setParam1(String.valueOf(intervalSeconds))
                    .build();
        }
        SdkApi.reportDotAction("", eventParams, null);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        inForeground = true;

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stays true while another Activity is still started, so switching screens does not pause
        // counting.
        inForeground = ActivityStack.getInstance().hasStartedActivities();
    }

    @Override
    public void run() {
        if (!this.inForeground) {
            return;
        }
        this.beatCount++;
        // Example: interval 30 reports at counts 30, 60 and 90. Ten background seconds after count
        // 25 delay the next report but do not reset the count.
        if ((beatCount % intervalSeconds) == 0) {
            // 上报心跳
            sendHeartBeat();
            LogUtils.debug("ToSdk", "upload heart beat, seconds = " + beatCount);
        }
    }
}
