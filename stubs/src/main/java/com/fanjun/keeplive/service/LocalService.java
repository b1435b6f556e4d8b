/*
 * Stand-in for com.fanjun.keeplive.service.LocalService of fanjun's KeepLive (not served by any
 * registry): the in-process keep-alive service KeepLive starts. This plain stand-in only stays
 * started and tells KeepLive's callback when it starts working and when it stops, as the library's
 * service does; the library's foreground notification, music loop and remote-process binding are
 * not copied.
 */
package com.fanjun.keeplive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.void__2;

public class LocalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        void__2 callback = KeepLive.getCallback();
        if (callback != null) {
            callback.void__4();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        void__2 callback = KeepLive.getCallback();
        if (callback != null) {
            callback.continue__5();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
