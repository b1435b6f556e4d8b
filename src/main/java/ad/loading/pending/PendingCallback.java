/*
 * Callback through which a loader reports ready items, pending items and its own completion.
 */
package ad.loading.pending;

import java.util.List;

import ad.loading.core.config.AdSource;

public interface PendingCallback {
    void onDone();

    void onReady(List<AdSource.AdSourceItem> readyItems);

    void onPending(List<AdSource.AdSourceItem> pendingItems);
}
