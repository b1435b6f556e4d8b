/*
 * Stand-in for app.keepalive.SyncAdapterBinder, part of an outside keep-alive library: it holds a
 * sync adapter and hands its binder to the sync service (com.lanlevio.cleaner.ac.BSycService), so
 * the system's periodic account syncs bind to the app and keep its process alive.
 */
package app.keepalive;

import android.content.AbstractThreadedSyncAdapter;
import android.os.IBinder;

public class SyncAdapterBinder {

    private final AbstractThreadedSyncAdapter syncAdapter;

    public SyncAdapterBinder(AbstractThreadedSyncAdapter syncAdapter) {
        this.syncAdapter = syncAdapter;
    }

    public IBinder getBinder() {
        return syncAdapter.getSyncAdapterBinder();
    }
}
