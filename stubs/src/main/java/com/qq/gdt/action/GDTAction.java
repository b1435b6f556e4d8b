/*
 * Stand-in for com.qq.gdt.action.GDTAction of the GDT (Tencent Guangdiantong) user-action SDK, which
 * reports app events (start, register, purchase) to the advertiser's data source for attribution.
 * The stand-in sends nothing: init keeps the data source id, and each action is only written to the
 * log, and dropped with a warning before init.
 */
package com.qq.gdt.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    private static final String TAG = "GDTAction";

    private static String userActionSetId;

    public static synchronized void init(Context context, String userActionSetId, String appSecretKey,
                                         String channel) {
        if (context == null || TextUtils.isEmpty(userActionSetId) || TextUtils.isEmpty(appSecretKey)) {
            Log.w(TAG, "init: context, userActionSetId and appSecretKey are required");
            return;
        }
        GDTAction.userActionSetId = userActionSetId;
        Log.d(TAG, "init userActionSetId = " + userActionSetId + ", channel = " + channel);
    }

    public static void logAction(String actionType) {
        logAction(actionType, null);
    }

    public static synchronized void logAction(String actionType, JSONObject actionParam) {
        if (userActionSetId == null) {
            Log.w(TAG, "logAction " + actionType + " before init, dropped");
            return;
        }
        if (TextUtils.isEmpty(actionType)) {
            Log.w(TAG, "logAction: actionType is empty");
            return;
        }
        Log.d(TAG, "logAction " + userActionSetId + " " + actionType
                + (actionParam != null ? " " + actionParam : ""));
    }
}
