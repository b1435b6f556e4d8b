/*
 * Runs onTimeout on a Timer background thread once the delay given to startTimer elapses, unless
 * cancelTimer is called first. The finished flag is never cleared, so a later timer on the same
 * instance does not fire onTimeout again.
 */
package com.anythink.core.common.logging;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimeoutScheduler {
    private Timer timer;

    private boolean finished;

    private boolean isFinished() {
        return finished;
    }

    protected final void startTimer(long timeout) {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public final void run() {
                synchronized (this) {
                    if (!finished) {
                        finished = true;
                        onTimeout();
                    }
                }
            }
        };
        timer.schedule(task, timeout);
    }

    public final void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Called once when the scheduled timeout elapses.
     */
    protected abstract void onTimeout();

}
