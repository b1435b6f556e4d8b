/*
 * Stand-in for the TopOn (AnyThink) SDK's entry point (ATSDK: init, network log debug, integration
 * check, SDK version) together with its API event tracking. Nothing is uploaded: with debug mode
 * on, tracked events and the integration check go to logcat.
 */
package ad.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class AdEventTracker {

    private static final String TAG = "AdEventTracker";

    /**
     * Tells this stand-in apart from the real SDK in logs.
     */
    private static final String SDK_VERSION = "stand-in";

    /**
     * Static state written by init and read back through the synchronized getters. All three stay
     * null until init runs, and a second init overwrites all of them.
     */
    private static Context appContext;
    private static String appId;
    private static String appKey;
    /**
     * Stays false until setDebugMode(true), so setupDebug and track log nothing before that call.
     */
    private static boolean debugMode;

    public static synchronized void init(Context context, String id, String key) {
        // The application context is kept rather than the one passed in, so the static field does
        // not hold an Activity alive; context must not be null.
        appContext = context.getApplicationContext();
        appId = id;
        appKey = key;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Integration check: logs whether init ran with an app id and key. Only in debug mode.
     */
    public static synchronized void setupDebug(Context context) {
        if (debugMode) {
            // Only the presence of the key is logged, never its value; a null or empty id or key
            // shows as missing.
            Log.i(TAG, "integration check: package " + context.getPackageName()
                    + ", initialised " + (appContext != null)
                    + ", appId " + (TextUtils.isEmpty(appId) ? "missing" : appId)
                    + ", appKey " + (TextUtils.isEmpty(appKey) ? "missing" : "set"));
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * What init was given (null before it ran); the SDK context stand-in
     * (com.anythink.core.common.void_.protected_) reads them.
     */
    public static synchronized Context getContext() {
        return appContext;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getAppKey() {
        return appKey;
    }

    /**
     * One API event of a placement (format and action from the SDK's constants, result such as
     * the ready flag); logged in debug mode.
     */
    public static void track(String placementId, String format, String action, String result, String extra) {
        // A null or empty extra drops the extra part. For example, track("p1", "interstitial",
        // "show", "true", null) logs placement p1 format interstitial action show result true.
        if (debugMode) {
            Log.i(TAG, "placement " + placementId + " format " + format + " action " + action
                    + " result " + result + (TextUtils.isEmpty(extra) ? "" : " extra " + extra));
        }
    }
}
