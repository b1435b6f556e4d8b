/*
 * Tracks daily and hourly show counts for placements and for per-placement rules, and decides
 * whether a cap is reached. Counts are looked up in the storage object by placement, using the
 * current day key (yyyyMMdd) and hour key (yyyyMMddHH), so each new calendar day or hour starts
 * fresh counts. recordShow updates a rule's counters, and isCapped and isRuleCapped compare the
 * stored counts against the ad source's limits, where -1 means no limit.
 */
package void_.volatile_.final_.capping;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.common.db.finally__2;
import com.anythink.core.common.db.volatile__2;
import com.anythink.core.common.short$class;
import com.anythink.core.common.logging.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import ad.loading.core.config.AdSource;

public final class CapManager {
    private static CapManager instance;
    SimpleDateFormat dayFormat;
    SimpleDateFormat hourFormat;
    Context context;

    finally__2 storage;

    private CapManager(Context context) {
        storage = finally__2.continue__6(volatile__2.continue__8(context));
        this.context = context;
        dayFormat = new SimpleDateFormat("yyyyMMdd");
        hourFormat = new SimpleDateFormat("yyyyMMddHH");
    }

    /**
     * Lazy singleton: the Context from the first call is kept, and contexts passed in later calls
     * are ignored.
     */
    public static CapManager getInstance(Context context) {
        if (instance == null) {
            instance = new CapManager(context);
        }
        return instance;
    }

    /**
     * Passes today's day key to storage.continue__12 on the TaskExecutor rather than on the
     * calling thread.
     */
    public final void syncDate() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                storage.continue__12(dayFormat.format(new Date(System.currentTimeMillis())));
            }
        });
    }

    /**
     * A placement with no stored record counts as 0, so a cap of 0 already caps it while any
     * positive cap does not. Example: a day cap of 10, an hour cap of -1 and a day count of 10
     * return true.
     */
    public final boolean isCapped(AdSource adSource, String placementId) {
        if (adSource.getDayCap() == -1 && adSource.getHourCap() == -1) {
            return false;
        }
        long now = System.currentTimeMillis();
        String currentDayKey = dayFormat.format(new Date(now));
        String currentHourKey = hourFormat.format(new Date(now));

        short$class capInfo = storage.continue__8(placementId, currentDayKey, currentHourKey);
        int currentDayCount = capInfo != null ? capInfo.volatile__4 : 0;
        int currentHourCount = capInfo != null ? capInfo.final__4 : 0;

        return (adSource.getDayCap() != -1 && currentDayCount >= adSource.getDayCap()) ||
                (adSource.getHourCap() != -1 && currentHourCount >= adSource.getHourCap());
    }


    /**
     * Same check per rule: short__4 is the rule's hour count and final__4 its day count, and a
     * missing record counts as zero.
     */
    public final boolean isRuleCapped(String placementId, AdSource.AdSourceItem adSourceItem) {
        if (adSourceItem.hourCap == -1 && adSourceItem.dayCap == -1) {
            return false;
        }

        long now = System.currentTimeMillis();
        String currentDayKey = dayFormat.format(new Date(now));
        String currentHourKey = hourFormat.format(new Date(now));

        short$class.continue__2 adSourceRule = storage.continue__9(placementId, adSourceItem.ruleId, currentDayKey, currentHourKey);
        if (adSourceRule == null) {
            adSourceRule = new short$class.continue__2();
        }

        return (adSourceItem.hourCap != -1 && adSourceRule.short__4 >= adSourceItem.hourCap)
                || (adSourceItem.dayCap != -1 && adSourceRule.final__4 >= adSourceItem.dayCap);
    }

    public final short$class getCapInfo(String placementId) {
        long now = System.currentTimeMillis();
        String currentDayKey = dayFormat.format(new Date(now));
        String currentHourKey = hourFormat.format(new Date(now));
        return storage.continue__8(placementId, currentDayKey, currentHourKey);
    }

    public final short$class.continue__2 getRuleInfo(String placementId, String ruleId) {
        long now = System.currentTimeMillis();
        String currentDayKey = dayFormat.format(new Date(now));
        String currentHourKey = hourFormat.format(new Date(now));
        return storage.continue__9(placementId, ruleId, currentDayKey, currentHourKey);
    }

    /**
     * Returns the records that storage.continue__7 finds for capId at the current day and hour
     * keys.
     */
    public final Map<String, short$class> getCapInfoMap(int capId) {
        long now = System.currentTimeMillis();
        String currentDayKey = dayFormat.format(new Date(now));
        String currentHourKey = hourFormat.format(new Date(now));
        return storage.continue__7(capId, currentDayKey, currentHourKey);
    }

    /**
     * ruleId must parse as an int, or Integer.parseInt throws NumberFormatException before
     * anything is saved. The rule record itself is looked up, and created if missing, by sourceId.
     */
    public final void recordShow(String ruleId, String placementId, String sourceId) {
        long showTime = System.currentTimeMillis();
        String currentDayKey = dayFormat.format(new Date(showTime));
        String currentHourKey = hourFormat.format(new Date(showTime));

        int r = Integer.parseInt(ruleId);
        short$class.continue__2 ruleInfo = getRuleInfo(placementId, sourceId);
        if (ruleInfo == null) {
            ruleInfo = new short$class.continue__2();
            ruleInfo.continue__5 = sourceId;
        }

        // A new day or hour key restarts the matching counter at 1
        if (!TextUtils.equals(currentDayKey, ruleInfo.volatile__4)) {
            ruleInfo.final__4 = 1;
            ruleInfo.volatile__4 = currentDayKey;
        } else {
            ruleInfo.final__4++;
        }

        // If the stored hour key is for hour 12 and the current one is for hour 13, the hour count
        // restarts at 1 while the day count keeps growing.
        if (!TextUtils.equals(currentHourKey, ruleInfo.void__4)) {
            ruleInfo.short__4 = 1;
            ruleInfo.void__4 = currentHourKey;
        } else {
            ruleInfo.short__4++;
        }

        // The show time is set on the record before storage.continue__10 saves it under the parsed
        // rule number and placement.
        ruleInfo.finally__4 = showTime;
        storage.continue__10(r, placementId, ruleInfo);
    }
}
