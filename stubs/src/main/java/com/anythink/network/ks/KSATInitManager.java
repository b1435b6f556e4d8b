/*
 * Stand-in for the TopOn (AnyThink) SDK's Kuaishou adapter init manager (KSATInitManager). It keeps
 * the application context and the "app_id" from the service extras and initialises the Kuaishou
 * SDK (KsAdSDK) with them, as the adapter does.
 */
package com.anythink.network.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

public class KSATInitManager {

    private static final String KEY_APP_ID = "app_id";

    private static volatile KSATInitManager instance;

    private Context appContext;
    private String appId;

    private KSATInitManager() {
    }

    public static KSATInitManager getInstance() {
        if (instance == null) {
            synchronized (KSATInitManager.class) {
                if (instance == null) {
                    instance = new KSATInitManager();
                }
            }
        }
        return instance;
    }

    public synchronized void initSDK(Context context, Map<String, Object> serviceExtras) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        Object id = serviceExtras != null ? serviceExtras.get(KEY_APP_ID) : null;
        if (id != null) {
            appId = String.valueOf(id);
        }
        KsAdSDK.init(appContext, new SdkConfig.Builder().appId(appId).build());
    }
}
