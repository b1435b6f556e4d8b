/*
 * Checks the keep-alive reports by reading Robolectric's captured log instead of a network call:
 * reported() gathers every UMAgent line that mentions pull_live, so each test only has to trigger
 * a path and look for its from= value. pending() asks WorkManager for the unique work named
 * live_worker_tag and keeps only the runs still waiting. The worker test records the waiting run's
 * id, clears the log, forces that run, and then expects a different waiting id, which proves that
 * the run queued its successor.
 */
package com.lanlevio.cleaner.function.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.lanlevio.cleaner.AppTestSupport;
import com.to.base.common.LogUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.UUID;

/**
 * Keep-alive: the boot broadcast reaches the manifest's receiver, and LiveWorker, scheduled once
 * the statement is agreed, runs fifteen minutes later and schedules its next run; each reports the
 * keep-alive state (pull_live).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeepAliveReceiverTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    /**
     * Set per test instance, after Robolectric has created that test's application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logTheStatEvents() {
        // The stat events are logged as a debug build logs them.
        LogUtils.setEnabled(true);
    }

    @Test
    public void theBootBroadcastReportsTheKeepAliveState() {
        // With the looper paused, the receiver runs only when idle drains the queue, so the check
        // comes after it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppTestSupport.idle();
        // The gathered report is the failure message, so a miss shows what was actually logged.
        assertTrue(reported(), reported().contains("from=staticReceiver"));
    }

    @Test
    public void liveWorkerRunsFifteenMinutesAfterTheAgreementAndSchedulesItsNextRun() throws Exception {
        AppTestSupport.agreeToStatement();
        // Assumes the agreement queued exactly one run; clearing the log after it means only the
        // worker's own report can satisfy the wait below.
        UUID first = pending().get(0).getId();
        ShadowLog.clear();

        // Fifteen minutes on, WorkManager's scheduler starts the work as its delay ends (the
        // host's wall clock, which WorkManager reads, doesn't move with the looper's).
        WorkManagerImpl.getInstance(app).startWork(first.toString());
        // Polls until the worker's report appears, since startWork runs the worker on
        // WorkManager's background executor.
        AppTestSupport.until(() -> reported().contains("from=liveWorker"));
        assertTrue(reported(), reported().contains("from=liveWorker"));
        List<WorkInfo> next = pending();
        assertEquals(1, next.size());
        // A new id shows that the worker queued a fresh request under the unique name, not that
        // the old one stayed queued.
        assertNotEquals("a new run is scheduled", first, next.get(0).getId());
    }

    /** The keep-alive state reported (pull_live). */
    private static String reported() {
        // One line per matching event; an empty string when nothing matched, so every contains
        // check fails.
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UMAgent")) {
            if (item.msg.contains("pull_live")) {
                events.append(item.msg).append('\n');
            }
        }
        return events.toString();
    }

    /** LiveWorker's runs that wait to start. */
    private List<WorkInfo> pending() throws Exception {
        // get() blocks on WorkManager's future; keeping only ENQUEUED drops the run that is
        // running or done, leaving just the run waiting for its turn.
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosForUniqueWork("live_worker_tag").get();
        infos.removeIf(info -> info.getState() != WorkInfo.State.ENQUEUED);
        return infos;
    }
}
