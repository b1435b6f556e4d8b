/*
 * Tells whether the calling thread runs the main Looper.
 */
package com.to.base.common;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
