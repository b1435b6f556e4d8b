/*
 * One-shot timeout guard for a splash fetch. startTimer schedules timeoutTask. Whichever of the
 * timeout, cancel or cancelWithBidResult runs first sets finished and fires its callback. Any
 * later one only stops the timer. Subclasses decide what the timeout and each kind of cancellation
 * mean.
 */
package void_.volatile_.protected_.splash;

import java.util.Timer;
import java.util.TimerTask;

import ad.model.AdError2;

public abstract class SplashTimeoutController {
    Timer timer;
    boolean finished = false;
    String unitId;
    TimerTask timeoutTask = new TimerTask() {
        @Override
        public final void run() {
            if (!SplashTimeoutController.this.finished) {
                SplashTimeoutController.this.finished = true;
                SplashTimeoutController.this.onTimeout(SplashTimeoutController.this.unitId);
            }

        }
    };

    public abstract void onTimeout(String unitId);

    public abstract void onCancelled(String unitId);

    public abstract void onCancelledWithBid(String unitId, AdError2 result);

    public void startTimer(int delay) {
        if (this.timer == null) {
            this.timer = new Timer();
        }

        // The same TimerTask cannot be scheduled twice. Calling startTimer again, or after cancel,
        // makes Timer throw IllegalStateException.
        this.timer.schedule(this.timeoutTask, delay);
    }

    /**
     * The callbacks read unitId when they fire, so it must be set before then to be reported.
     */
    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void cancel() {
        if (this.timer != null) {
            this.timer.cancel();
        }

        if (!this.finished) {
            this.finished = true;
            this.onCancelled(this.unitId);
        }

    }

    public void cancelWithBidResult(AdError2 result) {
        if (this.timer != null) {
            this.timer.cancel();
        }

        if (!this.finished) {
            this.finished = true;
            this.onCancelledWithBid(this.unitId, result);
        }

    }
}
