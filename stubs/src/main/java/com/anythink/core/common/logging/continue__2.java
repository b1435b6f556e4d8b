/*
 * Stand-in for the TopOn (AnyThink) SDK's timeout base, under the obfuscated name the app's callers
 * use: continue__6 = start a timer that calls void__4 once after the given milliseconds (on the
 * timer's thread), continue__7 = cancel it.
 */
package com.anythink.core.common.logging;

import java.util.Timer;
import java.util.TimerTask;

public abstract class continue__2 {

    private Timer timer;
    private boolean timedOut;

    protected abstract void void__4();

    protected final synchronized void continue__6(long timeoutMillis) {
        continue__7();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (continue__2.this) {
                    if (timedOut) {
                        return;
                    }
                    timedOut = true;
                }
                void__4();
            }
        }, Math.max(0, timeoutMillis));
    }

    public final synchronized void continue__7() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
