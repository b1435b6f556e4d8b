/*
 * Stand-in for the TopOn (AnyThink) SDK's store of failed tracking requests, under the obfuscated
 * name the app's callers use: void__4 = getInstance, continue__5 = keep a failed request (method,
 * url, headers JSON, body) for a later retry. The stand-in retries nothing: it logs the request.
 */
package com.anythink.core.common;

import android.util.Log;

public final class double_ {

    private static final double_ INSTANCE = new double_();

    private double_() {
    }

    public static double_ void__4() {
        return INSTANCE;
    }

    public void continue__5(int method, String url, String headers, String body) {
        Log.w("FailedRequest", (method == 1 ? "POST " : "GET ") + url + " headers " + headers + " body " + body);
    }
}
