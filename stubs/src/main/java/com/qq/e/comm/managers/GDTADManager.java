/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.comm.managers.GDTADManager, which
 * initialises the SDK with the media app id. The stand-in only checks and keeps the app id; no
 * request goes out.
 */
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class GDTADManager {

    private static final String TAG = "GDTADManager";

    private static final GDTADManager INSTANCE = new GDTADManager();

    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /**
     * False, as with the SDK, when there is no context or no app id; true otherwise.
     */
    public synchronized boolean initWith(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            Log.w(TAG, "initWith: context and appId are required");
            return false;
        }
        if (!appId.equals(this.appId)) {
            Log.d(TAG, "initWith appId = " + appId);
            this.appId = appId;
        }
        return true;
    }
}
