package ad.loading.pending;

import android.util.Log;

import com.anythink.core.common.short$protected;

import java.util.ArrayList;
import java.util.List;

import ad.loading.core.config.AdSource;

/**
 * Loader of the second group of a pending load: sources whose bids the ad server collects
 * (server-to-server bidding). That bidding runs inside the ad SDK's service, which this build does
 * not contact, so no source of the group wins: each is handed on as pending, to load in the plain
 * waterfall, and the group is done. A timeout ends the group the same way if it has not ended.
 */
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
