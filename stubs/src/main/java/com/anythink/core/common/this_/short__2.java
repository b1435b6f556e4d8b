/*
 * Stand-in for the TopOn (AnyThink) SDK's debug log, under the obfuscated name the app's callers
 * use: void__5 = debug line.
 */
package com.anythink.core.common.this_;

import android.util.Log;

public final class short__2 {

    private short__2() {
    }

    public static void void__5(String tag, String msg) {
        Log.d(tag, msg);
    }
}
