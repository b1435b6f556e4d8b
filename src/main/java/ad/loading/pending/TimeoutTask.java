/*
 * Timer task that marks its PendingLoader as timed out and flushes the items collected so far.
 */
package ad.loading.pending;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {
    final PendingLoader loader;

    TimeoutTask(PendingLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.timedOut = true;
        loader.flush();
    }
}
