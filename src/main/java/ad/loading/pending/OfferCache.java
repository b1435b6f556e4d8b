/*
 * Keeps a lazily created, process-wide cache of entries keyed by string in a concurrent map.
 * Entries whose type field is 66 are also written to a preferences store, so they can be restored
 * after the map loses them. putEntry and removeEntry update both places for that type, while
 * getOrLoad reads the map first and falls back to storage only for type 66.
 */
package ad.loading.pending;

import android.text.TextUtils;

import com.anythink.core.common.logging.PrefsHelper;

import java.util.concurrent.ConcurrentHashMap;

import ad.loading.mediation.model.CleanType;

public final class OfferCache {
    private CleanType store;
    ConcurrentHashMap<String, com.anythink.core.common.short$double> entries = new ConcurrentHashMap<>();
    private static OfferCache instance;

    private OfferCache() {
    }

    public static OfferCache getInstance() {
        if (instance == null) {
            instance = new OfferCache();
        }
        return instance;
    }

    // Entries of type 66 are also kept in persistent storage.
    public final void putEntry(String key, com.anythink.core.common.short$double entry) {
        entries.put(key, entry);
        if (entry.native__2 == 66) {
            PrefsHelper.putString(
                    com.anythink.core.common.void_.protected_.break__2().void__4(),
                    com.anythink.core.common.void_.short__2.interface__2, key, entry.volatile__4());
        }
    }

    /**
     * The type comes from the caller rather than from the cached entry, so the stored copy is
     * removed whenever the caller passes 66, even if the key was never in the map.
     */
    public final void removeEntry(String key, int entryType) {
        entries.remove(key);
        if (entryType == 66) {
            PrefsHelper.removePreference(com.anythink.core.common.void_.protected_.break__2().void__4(),
                    com.anythink.core.common.void_.short__2.interface__2, key);
        }
    }

    /**
     * Returns null when the key is not in the map and the type is not 66, the stored string is
     * empty, or parsing gives null. A restored entry is put back into the map, so the next call
     * for that key skips storage.
     */
    public final com.anythink.core.common.short$double getOrLoad(String key, int entryType) {
        com.anythink.core.common.short$double entry = entries.get(key);
        if (entry == null) {
            if (entryType == 66) {
                String stored = PrefsHelper.getString2(
                        com.anythink.core.common.void_.protected_.break__2().void__4(),
                        com.anythink.core.common.void_.short__2.interface__2, key, "");
                if (!TextUtils.isEmpty(stored)) {
                    entry = com.anythink.core.common.short$double.continue__8(stored);
                }
                if (entry != null) {
                    entries.put(key, entry);
                }
            }
        }
        return entry;
    }

    public final void setStore(CleanType store) {
        this.store = store;
    }

    public final CleanType getStore() {
        return this.store;
    }
}
