/*
 * Wraps android.util.Log with a global on/off switch and a level threshold, prefixing each message
 * with the caller's file, line and method taken from the stack trace. Each public level method
 * checks both, then log joins the arguments, builds the prefix and hands the text to printLog,
 * splitting long text into pieces.
 */
package com.to.base.common;

import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LogUtils {

    private static final String SEPARATOR = " # ";
    /**
     * Longest piece written in one Log call; log splits anything longer.
     */
    private static final int MAX_LENGTH = 3200;

    
    /**
     * False until setEnabled(true), since a static boolean starts false, so nothing is logged by
     * default.
     */
    public static boolean enabled;

    
    /**
     * A higher number means more verbose; a message is written when level is at least its own
     * value, so the default VERBOSE lets every level through.
     */
    private static final int LEVEL_VERBOSE = 5;
    private static final int LEVEL_DEBUG = 4;
    private static final int LEVEL_INFO = 3;
    private static final int LEVEL_WARN = 2;
    private static final int LEVEL_ERROR = 1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LogLevel {
    }

    
    @LogLevel
    private static int level = LEVEL_VERBOSE;

    public static void setEnabled(final boolean enabled) {
        LogUtils.enabled = enabled;
    }

    public static void verbose(final String tag, final Object... args) {
        if (enabled && level >= LEVEL_VERBOSE) {
            log(LEVEL_VERBOSE, tag, args);
        }
    }

    public static void warn(final String tag, final Object... args) {
        if (enabled && level >= LEVEL_WARN) {
            log(LEVEL_WARN, tag, args);
        }
    }

    public static void error(final String tag, final Object... args) {
        if (enabled && level >= LEVEL_ERROR) {
            log(LEVEL_ERROR, tag, args);
        }
    }

    public static void info(final String tag, final Object... args) {
        if (enabled && level >= LEVEL_INFO) {
            log(LEVEL_INFO, tag, args);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(final String tag, final Object... args) {
        if (enabled && level >= LEVEL_DEBUG) {
            log(LEVEL_DEBUG, tag, args);
        }
    }

    
    /**
     * Frame 4 of the stack trace is taken as the code that called the public level method, which
     * holds only while log is reached through exactly one wrapper. A null tag falls back to that
     * caller's file name.
     */
    private static void log(@LogLevel final int level, final String tag,
                            final Object... args) {
        final String msg = joinArgs(args);
        final StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        final String fileName = sts[4].getFileName();
        final String methodName = sts[4].getMethodName();
        final int lineNumber = sts[4].getLineNumber();

        final String _tag = tag == null ? fileName : tag;

        // Capitalizes the first letter, e.g. onResume becomes OnResume.
        final String methodNameUpper = methodName.substring(0, 1)
                .toUpperCase()
                + methodName.substring(1);
        final String _msg = "[ (" + fileName + ":" + lineNumber
                + ")#" + methodNameUpper + " ] " + msg;

        
        final int length = _msg.length();
        if (length > MAX_LENGTH) {
            // print long messages in chunks of MAX_LENGTH characters
            int chunkCount = length / MAX_LENGTH;
            for (int j = 0; j <= chunkCount; j++) {
                final int max = MAX_LENGTH * (j + 1);
                if (max >= length) {
                    printLog(level, _tag,
                            _msg.substring(j * MAX_LENGTH));
                } else {
                    printLog(level, _tag,
                            _msg.substring(j * MAX_LENGTH, max));
                }
            }
        } else {
            printLog(level, _tag, _msg);
        }
    }

    
    /**
     * e.g. ("a", 1, null) gives a # 1 # null; no arguments gives an empty string.
     */
    private static String joinArgs(Object... args) {
        final StringBuilder sb = new StringBuilder();
        final int length = args.length;
        if (length > 0) {
            sb.append(args[0]);
            for (int i = 1; i < length; i++) {
                sb.append(SEPARATOR).append(args[i]);
            }
        }
        return sb.toString();
    }

    private static void printLog(@LogLevel final int level,
                                 final String tag, final String msg) {
        // A value outside the five levels writes nothing.
        switch (level) {
            case LEVEL_VERBOSE:
                Log.v(tag, msg);
                break;
            case LEVEL_DEBUG:
                Log.d(tag, msg);
                break;
            case LEVEL_INFO:
                Log.i(tag, msg);
                break;
            case LEVEL_WARN:
                Log.w(tag, msg);
                break;
            case LEVEL_ERROR:
                Log.e(tag, msg);
                break;
        }
    }
}
