/*
 * Keeps, for each placement-plus-request key, a list of recorded names with the newest first. The
 * list is cached in memory and mirrored to preferences as a JSON array. A recording loads the list
 * from preferences the first time its key is seen. It then trims the list to the offer's limit,
 * puts the new name at the front, and writes the whole list back. Reads use the memory copy, or
 * fall back to preferences and cache the result.
 */
package com.anythink.basead.loader;

import android.content.Context;

import com.anythink.core.common.config.AdData;
import com.anythink.core.common.config.BaseAdConfig;
import com.anythink.core.common.config.OfferData;
import com.anythink.core.common.logging.PrefsHelper;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

public final class ClickRecordCache {

    // singleton
    private static ClickRecordCache instance;

    public static synchronized ClickRecordCache getInstance() {
        if (instance == null) {
            instance = new ClickRecordCache();
        }
        return instance;
    }

    private ClickRecordCache() {

    }

    /**
     * Key to list. The memory copy takes precedence over preferences once a key has been loaded.
     */
    ConcurrentHashMap<String, ArrayList<String>> cache = new ConcurrentHashMap<>();

    public static String buildKey(String placementId, String requestId) {
        // The key is plain concatenation with no separator, for example "p1" and "r9" give "p1r9".
        return placementId + requestId;
    }

    public synchronized void recordClick(Context context, String cacheKey, BaseAdConfig adInfo, AdData offer) {
        // Records only for config type 3 with an OfferData offer; any other call returns with no
        // change.
        if (adInfo.getType() == 3
                && offer instanceof OfferData) {

            int totalOfferList = ((OfferData) offer).getClickRecordLimit();

            // A limit of zero or less turns recording off for this offer.
            if (totalOfferList <= 0) {
                return;
            }
            ArrayList<String> clickArray;
            OfferData vOffer = (OfferData) offer;
            clickArray = cache.get(cacheKey);
            if (clickArray == null) {
                clickArray = new ArrayList<>();

                String cacheValue = PrefsHelper.getString2(context, com.anythink.core.common.util.Const.CLICK_RECORD_PREFS, cacheKey, "");
                // A missing entry defaults to "", which is not valid JSON. The exception is
                // caught, so the key starts with an empty list.
                try {
                    JSONArray jsonArray = new JSONArray(cacheValue);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            clickArray.add(jsonArray.optString(i));
                        }
                    }
                } catch (Exception e) {
                }
                cache.put(cacheKey, clickArray);
            }

            // Removes at most one entry per call. With limit 3 and [c,b,a], "a" is dropped and
            // then "d" is added, giving [d,c,b]. If the limit falls below the current size, the
            // list shrinks by only one per call.
            if (clickArray.size() >= vOffer.getClickRecordLimit()) {
                clickArray.remove(clickArray.size() - 1);
            }
            clickArray.add(0, adInfo.getName());
            JSONArray jsonArray = new JSONArray(clickArray);
            // The whole list is stored again each time, so preferences always match the memory
            // copy after a recording.
            PrefsHelper.putString(context, com.anythink.core.common.util.Const.CLICK_RECORD_PREFS, cacheKey, jsonArray.toString());
        }
    }

    /**
     * Returns the names newest first, or null when nothing is stored for the key.
     */
    public String[] getClickRecords(Context context, String cacheKey) {
        ArrayList<String> clickArray;
        clickArray = cache.get(cacheKey);
        if (clickArray == null) {
            String cacheValue = PrefsHelper.getString2(context, com.anythink.core.common.util.Const.CLICK_RECORD_PREFS, cacheKey, "");
            try {
                JSONArray jsonArray = new JSONArray(cacheValue);
                // A stored empty array leaves clickArray null, so the result is null and nothing
                // is cached for the key.
                if (jsonArray.length() > 0) {
                    clickArray = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        clickArray.add(jsonArray.optString(i));
                    }
                }
            } catch (Exception e) {
            }

        }

        String[] result = null;
        if (clickArray != null) {
            cache.put(cacheKey, clickArray);
            result = new String[clickArray.size()];
            clickArray.toArray(result);
        }

        return result;
    }
}
