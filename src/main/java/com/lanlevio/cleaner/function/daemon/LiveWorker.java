/*
 * Runs a one-time WorkManager job that re-enqueues itself on each run, so the check repeats while
 * jobs keep executing. schedule queues a unique job with a 15-minute initial delay. doWork
 * reschedules first, then sends a "pull_live" stat event tagged "liveWorker". It then polls
 * LocalService once a minute for eight minutes and calls restartDaemon whenever the service is not
 * running.
 */
package com.lanlevio.cleaner.function.daemon;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.fanjun.keeplive.short_.continue__2;
import com.lib.common.utils.AppUtils;
import com.to.base.common.LogUtils;

import java.util.concurrent.TimeUnit;

public class LiveWorker extends Worker {

    /**
     * Unique work name; with ExistingWorkPolicy.REPLACE, each schedule call cancels any unfinished
     * work under this name, so only the newest request remains.
     */
    private static final String workTag = "live_worker_tag";

    public LiveWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    public static void schedule(Context context) {

        LogUtils.debug("keep_live", "定时10分钟启动Worker");
        // Exceptions from building or enqueuing the request are swallowed, so a failed schedule
        // never propagates to the caller, including doWork.
        try {
            OneTimeWorkRequest mainWorkRequest = new OneTimeWorkRequest.Builder(LiveWorker.class).setInitialDelay(15, TimeUnit.MINUTES).build();
            WorkManager.getInstance(context).enqueueUniqueWork(workTag, ExistingWorkPolicy.REPLACE, mainWorkRequest);
        } catch (Exception e) {
        }
    }

    public void restartDaemon() {
    }

    private boolean isLocalServiceAlive() {
        return AppUtils.isServiceRunning(getApplicationContext(), LocalService.class.getName());
    }

    @NonNull
    @Override
    public Result doWork() {
        LogUtils.debug("keep_live", "LiveWorker 拉起");
        restartDaemon();


        // Rescheduling happens before the long wait, so the next run is queued even if this run is
        // stopped during the loop.
        schedule(getApplicationContext());

        StatEventBuilder.create("pull_live").putDeviceInfo()
                .put("isWallPaperServiceAlive", String.valueOf(continue__2.void__4(getApplicationContext(), LiveWallPaper.class.getName())))
                .put("isLocalServiceAlive", String.valueOf(isLocalServiceAlive()))
                .put("from", "liveWorker").send();

        // i starts at 1 and is incremented before each sleep, so the loop runs eight times and
        // logs i as 2 through 9, blocking the worker thread for about eight minutes.
        int i = 1;
        while (i <= 8) {
            i++;
            try {
                // An interrupt is caught and printed and the loop carries on, so interruption does
                // not end the wait early.
                Thread.sleep(60 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtils.debug("keep_live", "worker间隔一分钟判断进程存活", i, isLocalServiceAlive());
            if (!isLocalServiceAlive()) {
                LogUtils.debug("keep_live", "重新拉起守护进程");
                restartDaemon();
            }
        }

        // Success is returned whatever the liveness checks found.
        return Result.success();
    }
}
