/*
 * Stand-in for app.keepalive.DefaultSyncAdapterBinder, part of an outside keep-alive library: a
 * SyncAdapterBinder over a sync adapter that has no data to sync. The sync request itself is what
 * keeps the process alive, so each sync ends at once without error.
 */
package app.keepalive;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

public class DefaultSyncAdapterBinder extends SyncAdapterBinder {

    public DefaultSyncAdapterBinder(Context context) {
        super(new KeepAliveSyncAdapter(context));
    }

    private static class KeepAliveSyncAdapter extends AbstractThreadedSyncAdapter {

        KeepAliveSyncAdapter(Context context) {
            super(context, true);
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority,
                                  ContentProviderClient provider, SyncResult syncResult) {
            // Nothing is stored on a server, so a sync has nothing to transfer and reports success.
            syncResult.clear();
        }
    }
}
