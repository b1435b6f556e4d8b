/*
 * Stand-in for the TopOn (AnyThink) SDK's server-to-server bidding, which runs in its ad service and
 * can't be had: the loader of the second group of a pending load, the sources whose bids the ad
 * server collects. No source of the group wins: each is handed on as pending, to load in the plain
 * waterfall, and the group ends with no bidder. A timeout ends the group the same way if it has not
 * ended.
 */
package ad.loading.pending;

import android.util.Log;

import com.anythink.core.common.short$protected;

import java.util.ArrayList;
import java.util.List;

import ad.loading.core.config.AdSource;

class SecondLoader {

    private final short$protected request;
    private boolean logEnabled;
    private PendingCallback callback;
    private boolean done;

    SecondLoader(short$protected request) {
        this.request = request;
    }

    void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    void startLoading(PendingCallback callback) {
        synchronized (this) {
            this.callback = callback;
        }
        // The group ends before startLoading returns, on the caller's thread, whereas the SDK's
        // server bidding answers only after a network round trip.
        finish("no bidding service");
    }

    void handleTimeout() {
        finish("timeout");
    }

    private void finish(String reason) {
        PendingCallback listener;
        synchronized (this) {
            if (done || callback == null) {
                return;
            }
            done = true;
            listener = callback;
        }
        List<AdSource.AdSourceItem> pending = new ArrayList<AdSource.AdSourceItem>(request.protected__3);
        if (logEnabled) {
            Log.i(getClass().getSimpleName(), pending.size() + " sources pending for " + request.volatile__4
                    + ": " + reason);
        }
        if (pending.size() > 0) {
            listener.onPending(pending);
        }
        listener.onDone();
    }
}
