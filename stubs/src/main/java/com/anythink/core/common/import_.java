/*
 * Stand-in for the TopOn (AnyThink) SDK's placement registry, under the obfuscated name the app's
 * callers use: the one placement manager (short__2) of each placement id, so every ad object the app
 * makes for a placement shares one cache. continue__5 = getInstance, continue__6 = get,
 * continue__7 = put, continue__8 = report extra event data of a placement (logged through
 * ad.model.AdEventTracker; nothing is uploaded).
 */
package com.anythink.core.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.model.AdEventTracker;

public final class import_ {

    private static final import_ INSTANCE = new import_();

    private final Map<String, short__2> managers = new ConcurrentHashMap<>();

    private import_() {
    }

    public static import_ continue__5() {
        return INSTANCE;
    }

    public short__2 continue__6(String placementId) {
        return placementId == null ? null : managers.get(placementId);
    }

    public void continue__7(String placementId, short__2 manager) {
        if (placementId != null && manager != null) {
            managers.put(placementId, manager);
        }
    }

    public void continue__8(String placementId, Map<String, Object> eventData) {
        AdEventTracker.track(placementId, "", "reportEvent", String.valueOf(eventData), "");
    }
}
