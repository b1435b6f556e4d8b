/*
 * Stand-in for com.register.DJobService, a keep-alive JobService from an unknown outside library
 * that the sync-adapter service schedules. This plain stand-in schedules itself as a periodic job
 * (every 15 minutes, the platform's minimum); each run only makes sure CoS is started and then
 * reports the job done.
 */
package com.register;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

public class DJobService extends JobService {

    private static final int JOB_ID = 0x4a0b;
    private static final long INTERVAL_MILLIS = 15 * 60 * 1000L;

    public static void schedule(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduler == null) {
            return;
        }
        // getPendingJob needs Android 7; the list works from Android 5.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getId() == JOB_ID) {
                return;
            }
        }
        scheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, DJobService.class))
                .setPeriodic(INTERVAL_MILLIS)
                .build());
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        CoS.start(this);
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
