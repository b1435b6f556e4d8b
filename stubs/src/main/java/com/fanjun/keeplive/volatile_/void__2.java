/*
 * Stand-in for com.fanjun.keeplive.volatile_.void__2, an obfuscated name in a customised build of
 * fanjun's KeepLive (not served by any registry): a helper that watches the screen for the
 * keep-alive work (the library's screen receiver). continue__5(context, listener) starts watching,
 * continue__6(context) stops. The listener (void__2.continue__2) hears continue__5() when the
 * screen goes off and void__4() when it comes back on.
 */
package com.fanjun.keeplive.volatile_;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class void__2 {

    public interface continue__2 {

        void continue__5();

        void void__4();
    }

    private BroadcastReceiver receiver;

    public void continue__5(Context context, final continue__2 listener) {
        continue__6(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    listener.continue__5();
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    listener.void__4();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.getApplicationContext().registerReceiver(receiver, filter);
    }

    public void continue__6(Context context) {
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
