/*
 * Stand-in for the TopOn (AnyThink) SDK's ATNative, under the obfuscated name the app's callers use:
 * loads one native ad for a unit id without contacting a network. continue__5 = setLocalExtra,
 * final__4 = makeAdRequest, continue__7 = checkAdStatus, void__4 = getNativeAd. The result reaches
 * finally__2 (ATNativeNetworkListener) later on the main thread; an empty unit id or a missing
 * context fails with an error.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ad.model.AdErrorFactory;
import ad.model.AdExtras;
import ad.model.AdStatusInfo;

public class continue__2 {

    private static final String KEY_WIDTH = "key_width";
    private static final String KEY_HEIGHT = "key_height";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String unitId;
    private final finally__2 listener;
    private final Map<String, Object> localExtra = new HashMap<>();
    private boolean loading;
    private this_ nativeAd;

    public continue__2(Context context, String unitId, finally__2 listener) {
        this.context = context;
        this.unitId = unitId;
        this.listener = listener;
    }

    /**
     * setLocalExtra: key_width / key_height size the ad's media view.
     */
    public void continue__5(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
    }

    /**
     * makeAdRequest: ignored while a request is in flight.
     */
    public void final__4() {
        if (loading) {
            return;
        }
        loading = true;
        final int width = intExtra(KEY_WIDTH);
        final int height = intExtra(KEY_HEIGHT);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (TextUtils.isEmpty(unitId)) {
                    if (listener != null) {
                        listener.continue__5(AdErrorFactory.create("3002", "", "placementId is empty"));
                    }
                    return;
                }
                if (context == null) {
                    if (listener != null) {
                        listener.continue__5(AdErrorFactory.create("3003", "", "context is null"));
                    }
                    return;
                }
                nativeAd = new this_(context,
                        new com.anythink.nativead.final_.void_.continue__2(unitId, width, height),
                        AdExtras.create(null));
                if (listener != null) {
                    listener.continue__6();
                }
            }
        });
    }

    /**
     * checkAdStatus: ready while a loaded ad exists that has not been destroyed.
     */
    public AdStatusInfo continue__7() {
        boolean ready = nativeAd != null && !nativeAd.isDestroyed();
        return new AdStatusInfo(loading, ready, nativeAd != null ? nativeAd.getAdInfo() : null);
    }

    /**
     * getNativeAd: the loaded ad, or null when none has loaded or it was destroyed.
     */
    public this_ void__4() {
        return nativeAd != null && !nativeAd.isDestroyed() ? nativeAd : null;
    }

    private int intExtra(String key) {
        Object value = localExtra.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
