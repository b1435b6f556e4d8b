/*
 * Gates each android.util.Log call behind a private per-level flag, passing tag, message and any
 * Throwable through unchanged. Every method reads its own level's flag and, when it is true,
 * forwards to the matching Log method (e, w, i, d or v). The level flags have no initializer, so
 * they start as false and a level writes nothing while its flag stays false.
 */
package com.anythink.core.common.logging;

import android.util.Log;

public final class LogHelper {
    /**
     * Public switches kept separately from the per-level flags; none of the logging methods here
     * reads them.
     */
    public static boolean enabled = false;
    public static boolean fileLogEnabled = false;

    private static boolean errorEnabled;
    private static boolean warnEnabled;
    private static boolean infoEnabled;
    private static boolean tracingEnabled;
    private static boolean debugEnabled;
    private static boolean verboseEnabled;

    /**
     * Private constructor stops instances, since every member is static.
     */
    private LogHelper() {
    }

    public static void error(String TAG, String msg) {
        if (errorEnabled) {
            Log.e(TAG, msg);
        }
    }

    /**
     * Passes the Throwable to Log.e so its stack trace is logged after the message.
     */
    private static void error(String TAG, String msg, Throwable ex) {
        if (errorEnabled) {
            Log.e(TAG, msg, ex);
        }

        if (tracingEnabled) {
        }

    }

    public static void warn(String TAG, String msg) {
        if (warnEnabled) {
            Log.w(TAG, msg);
        }
    }

    /**
     * Uses the Log.w overload that takes only a Throwable, so no text message is written.
     */
    private static void warn(String TAG, Throwable ex) {
        if (warnEnabled) {
            Log.w(TAG, ex);
        }
    }

    private static void warn(String TAG, String msg, Throwable ex) {
        if (warnEnabled) {
            Log.w(TAG, msg, ex);
        }
    }

    public static void info(String TAG, String msg) {
        if (infoEnabled) {
            Log.i(TAG, msg);
        }
    }

    private static void info(String TAG, String msg, Throwable ex) {
        if (infoEnabled) {
            Log.i(TAG, msg, ex);
        }
    }

    public static void debug(String TAG, String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    private static void debug(String TAG, String msg, Throwable ex) {
        if (debugEnabled) {
            Log.d(TAG, msg, ex);
        }
    }

    private static void verbose(String TAG, String msg) {
        if (verboseEnabled) {
            Log.v(TAG, msg);
        }
    }

    private static void verbose(String TAG, String msg, Throwable ex) {
        if (verboseEnabled) {
            Log.v(TAG, msg, ex);
        }
    }
}
