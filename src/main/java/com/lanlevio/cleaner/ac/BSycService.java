/*
 * Binds through whatever SyncAdapterBinder a subclass stores in delegate, and returns null from
 * onBind while delegate is still unset.
 */
package com.lanlevio.cleaner.ac;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.keepalive.SyncAdapterBinder;

public class BSycService extends Service {

    public SyncAdapterBinder delegate;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (delegate != null) {
            return delegate.getBinder();
        }
        return null;
    }
}
