/*
 * Counts ad loads per source id and reports when the count reaches the source's load cap within a
 * time window that restarts once it expires. Each source's state lives in an in-memory map, filled
 * on first use from a preferences string and written back after every recordLoad, so counts
 * survive restarts. recordLoad increments the count; isLoadCapped only reads it.
 */
package void_.volatile_.final_.capping;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.short$native;
import com.anythink.core.common.logging.PrefsHelper;
import com.anythink.core.common.void_.short__2;

import java.util.concurrent.ConcurrentHashMap;

import ad.loading.core.config.AdSource;

public class CapCounter {

    final String TAG = CapCounter.class.getSimpleName();
    private static CapCounter instance;
    /**
     * Per-sourceId state: void__4 holds the window start time in milliseconds and continue__5
     * holds the number of loads counted in that window.
     */
    ConcurrentHashMap<String, short$native> cache = new ConcurrentHashMap<>();

    public static synchronized CapCounter getInstance() {
        if (instance == null) {
            instance = new CapCounter();
        }
        return instance;
    }

    /**
     * Counts one load for sourceId. When more than getLoadCapTime() ms have passed since void__4,
     * the window restarts at now and the count is set to 0 before the increment, so the first load
     * of a new window stores 1.
     */
    public final void recordLoad(Context context, String sourceId, AdSource adSource) {
        short$native loadCapState = cache.get(sourceId);

        if (loadCapState == null) {
            String value = PrefsHelper.getString2(context, short__2.public__2, sourceId, "");
            loadCapState = new short$native();
            if (!TextUtils.isEmpty(value)) {
                loadCapState.continue__5(value);
            }

            cache.put(sourceId, loadCapState);
        }

        // Start a new counting window once the previous one has expired
        long now = System.currentTimeMillis();
        long diff = now - loadCapState.void__4;
        if (diff > adSource.getLoadCapTime()) {
            loadCapState.void__4 = System.currentTimeMillis();
            loadCapState.continue__5 = 0;
        }

        loadCapState.continue__5++;
        com.anythink.core.common.logging.LogHelper.debug(TAG, "After save load cap:" + sourceId + ":" + loadCapState.toString());
        PrefsHelper.putString(context, short__2.public__2, sourceId, loadCapState.toString());
    }

    /**
     * A source is capped only while its count has reached getLoadCap() and the window is still
     * open. Example: with cap 3, time 60000 and count 3, a window started 30000 ms ago gives true,
     * while one started 61000 ms ago gives false, and the next recordLoad then resets the window.
     * A cap of 0 or less turns the check off.
     */
    public final boolean isLoadCapped(Context context, String sourceId, AdSource adSource) {
        if (adSource.getLoadCap() <= 0) {
            return false;
        }
        short$native loadCapState = cache.get(sourceId);

        if (loadCapState == null) {
            String value = PrefsHelper.getString2(context, short__2.public__2, sourceId, "");
            loadCapState = new short$native();
            if (!TextUtils.isEmpty(value)) {
                loadCapState.continue__5(value);
            }

            cache.put(sourceId, loadCapState);
        }

        com.anythink.core.common.logging.LogHelper.debug(TAG, "Load Cap info:" + sourceId + ":" + loadCapState.toString());
        if (loadCapState.continue__5 >= adSource.getLoadCap()) {
            long now = System.currentTimeMillis();
            long diff = now - loadCapState.void__4;
            return diff <= adSource.getLoadCapTime();
        } else {
            return false;
        }
    }
}
