/*
 * Stand-in for the TopOn (AnyThink) SDK's database helper, under the obfuscated name the app's
 * callers use: continue__8 = the one helper of the app. The stand-in keeps its tables in memory
 * (finally__2), so the helper only carries the application context.
 */
package com.anythink.core.common.db;

import android.content.Context;

public final class volatile__2 {

    private static volatile__2 instance;

    final Context context;

    private volatile__2(Context context) {
        this.context = context;
    }

    public static synchronized volatile__2 continue__8(Context context) {
        if (instance == null) {
            instance = new volatile__2(context.getApplicationContext());
        }
        return instance;
    }
}
