/*
 * Stand-in for the TopOn (AnyThink) SDK's request helpers, under the obfuscated name the app's
 * callers use: continue__6 = the show id of a show (load request id, ad source id and show time),
 * continue__7 = the common part of a bid request body (app, placement, session, format, device).
 */
package com.anythink.core.common.logging;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class protected_ {

    private protected_() {
    }

    public static String continue__6(String requestId, String adSourceId, long showTime) {
        StringBuilder showId = new StringBuilder();
        if (requestId != null) {
            showId.append(requestId).append('_');
        }
        if (adSourceId != null) {
            showId.append(adSourceId).append('_');
        }
        return showId.append(showTime).toString();
    }

    public static JSONObject continue__7(Context context, String sessionId, String placementId, int adType,
                                         int requestType) {
        JSONObject body = new JSONObject();
        try {
            body.put("app_id", com.anythink.core.common.void_.protected_.break__2().case__2());
            body.put("pl_id", placementId);
            body.put("session_id", sessionId);
            body.put("ad_type", adType);
            body.put("req_type", requestType);
            body.put("package_name", context == null ? "" : context.getPackageName());
            body.put("os_vc", Build.VERSION.SDK_INT);
            body.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }
}
