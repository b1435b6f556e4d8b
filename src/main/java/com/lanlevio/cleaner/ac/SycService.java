/*
 * On creation, installs a DefaultSyncAdapterBinder as the delegate the base class binds through,
 * then calls DJobService.schedule and CoS.start with this service.
 */
package com.lanlevio.cleaner.ac;

import android.annotation.SuppressLint;

import com.register.CoS;
import com.register.DJobService;

import app.keepalive.DefaultSyncAdapterBinder;

@SuppressLint("Registered")
public class SycService extends BSycService {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, which runs before any bind, so onBind returns a real binder rather than
        // null.
        delegate = new DefaultSyncAdapterBinder(getApplicationContext());

        DJobService.schedule(this);

        CoS.start(this);
    }
}
