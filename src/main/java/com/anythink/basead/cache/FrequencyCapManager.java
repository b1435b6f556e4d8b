/*
 * Tracks how many times each banner placement has been shown today, and when it was last shown, so
 * callers can decide whether an ad is capped or still inside its reload interval. Each check goes
 * through getCapEntry, which returns one shared entry per placement from the in-memory map,
 * filling it from CapStore or creating it on first use. It resets the count when the stored day
 * differs from today. recordImpression changes that same entry and saves it to CapStore on a
 * background executor.
 */
package com.anythink.basead.cache;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.config.BannerAdConfig;
import com.anythink.core.common.logging.ExecutorManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

import adsdk.core.data.offer.AdSource;
import adsdk.core.data.offer.AdRepository;
import adsdk.core.cap.CapEntry;
import adsdk.core.cap.db.CapStore;

public final class FrequencyCapManager {

    private static FrequencyCapManager instance;
    private Context appContext;
    private SimpleDateFormat dateFormat;

    private FrequencyCapManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity passed in
        // by a caller.
        this.appContext = context.getApplicationContext();
        // Days are compared as yyyyMMdd strings, so an entry's count is tied to one calendar day
        // in the device's default time zone.
        this.dateFormat = new SimpleDateFormat("yyyyMMdd");
    }

    public static FrequencyCapManager getInstance(Context context) {
        if (instance == null) {
            instance = new FrequencyCapManager(context);
        }
        return instance;
    }

    public final CapEntry getCapEntry(BannerAdConfig adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        String date;
        date = dateFormat.format(new Date(currentTimeMillis));

        // The lookup order is the in-memory map, then CapStore, then a new zeroed entry. The new
        // entry is cached here but only written to CapStore once recordImpression runs.
        CapEntry entry = capEntries.get(adConfig.getName());
        if (entry == null) {
            entry = CapStore.getInstance(appContext).get(adConfig.getName());
            if (entry == null) {
                entry = new CapEntry();
                entry.placementId = adConfig.getName();
                entry.displayOrder = adConfig.displayOrder;
                entry.loadTime = adConfig.loadTime;
                entry.lastTime = 0;
                entry.count = 0;
                entry.date = date;
            }

            capEntries.put(adConfig.getName(), entry);
        }

        // This runs for cached entries too, so a count carried over from an earlier day starts
        // again at zero. For example, an entry dated the day before with count 5 is returned with
        // count 0 and today's date.
        if (!TextUtils.equals(date, entry.date)) {
            entry.date = date;
            entry.count = 0;
        }
        return entry;
    }


    /**
     * Per-placement impression counters: placementId -> entry.
     * An entry is identified by the placement id; BannerAdConfig.getName() returns the placement id.
     */
    private ConcurrentHashMap<String, CapEntry> capEntries = new ConcurrentHashMap<>();

    /**
     * check whether is capped
     * @param adConfig ad config
     * @return true: this ad is capped, otherwise false
     */
    public final boolean isCapped(BannerAdConfig adConfig) {
        CapEntry entry = getCapEntry(adConfig);
        int displayOrder = adConfig.displayOrder;
        // A displayOrder of -1 means no daily limit. Any other value caps the placement once
        // today's count reaches it; with displayOrder 3 the placement is capped after the third
        // impression.
        if (displayOrder == -1) {
            return false;
        }

        return entry.count >= displayOrder;
    }

    public final boolean isWithinInterval(BannerAdConfig adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        CapEntry entry = getCapEntry(adConfig);
        // A fresh entry has lastTime 0, so the difference is the whole epoch time in milliseconds
        // and this is false unless loadTime is that large.
        return currentTimeMillis - entry.lastTime <= adConfig.loadTime;
    }

    public final void recordImpression(BannerAdConfig adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        String today = dateFormat.format(new Date(currentTimeMillis));

        CapEntry entry = getCapEntry(adConfig);

        // getCapEntry has already set today's date. The else branch covers the day changing
        // between its date computation and the one above, and starts the new day at 1.
        if (entry.date.equals(today)) {
            entry.count++;
        } else {
            entry.count = 1;
            entry.date = today;
        }

        entry.lastTime = currentTimeMillis;

        // The write happens off the caller's thread. The runnable reads entry.date and the entry's
        // fields when it runs, not when it is submitted.
        ExecutorManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                CapStore.getInstance(appContext).removeStale(entry.date);
                CapStore.getInstance(appContext).save(entry);
            }
        });

    }


    /**
     * Returns the placement ids of the entries stored for today, serialized as JSON array.
     */
    public final String getCappedIdsJson() {
        long currentTimeMillis = System.currentTimeMillis();
        String date = dateFormat.format(new Date(currentTimeMillis));

        // This reads from CapStore, not the in-memory map, so it lists only entries that have been
        // saved for today.
        List<CapEntry> entriesByDate = CapStore.getInstance(appContext).getEntriesByDate(date);

        JSONArray jsonArray = new JSONArray();
        if (entriesByDate != null) {
            for (CapEntry entry : entriesByDate) {
                jsonArray.put(entry.placementId);
            }
        }
        // With no stored entries, or a null list, the result is an empty JSON array "[]".
        return jsonArray.toString();
    }

    /**
     * Returns true only if the given source has ads and every one of them is capped.
     */
    public final boolean isPlacementCapped(String appId) {
        AdSource adSource = AdRepository.getInstance(appContext).getSource(appId);
        if (adSource == null) {
            return false;
        }
        List<BannerAdConfig> ads = adSource.getAds();
        // A source with no ads, or a null ad list, counts as not capped. One uncapped ad is enough
        // to return false.
        if (ads != null && ads.size() > 0) {
            for (BannerAdConfig cfg : ads) {
                if (!isCapped(cfg)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
