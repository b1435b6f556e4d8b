/*
 * getAdSource gives null for every placement id, because nothing here fills the map.
 */
package ads.sdk.core.strategy;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ad.loading.core.config.AdSource;

/**
 * Stand-in for the TopOn SDK's placement strategy store. The real SDK fills it with each
 * placement's strategy fetched from its own server, which can't be had here: the store starts
 * empty, so a placement has no strategy and the callers' automatic reloads stay off.
 */
public class AdRepository {

    private static AdRepository instance;

    private final Map<String, AdSource> sources = new HashMap<>();

    private AdRepository() {
    }

    public static synchronized AdRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AdRepository();
        }
        return instance;
    }

    public synchronized AdSource getAdSource(String placementId) {
        return sources.get(placementId);
    }
}
