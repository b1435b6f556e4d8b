/*
 * Stand-in for com.register.CoS, a keep-alive service from an unknown outside library that the
 * sync-adapter service starts. This plain stand-in is a started service that only stays started
 * (START_STICKY) so the system restarts it; it does no work of its own.
 */
package com.register;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class CoS extends Service {

    public static void start(Context context) {
        try {
            context.startService(new Intent(context, CoS.class));
        } catch (IllegalStateException e) {
            // Android 8+ refuses to start a service while the app is in the background.
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
