/*
 * Enforces a minimum gap between shows, per placement and per placement rule. The last show time
 * is stored in preferences under "pacing_" plus the placement id, with "_" and the rule id added
 * for rules. The save methods write the current time, and isPaced and isRulePaced return true
 * while less than the pacing time has passed since that stored value.
 */
package void_.volatile_.final_.capping;

import com.anythink.core.common.logging.TaskExecutor;
import com.anythink.core.common.logging.PrefsHelper;
import com.anythink.core.common.void_.protected_;
import com.anythink.core.common.void_.short__2;

import ad.loading.core.config.AdSource;

public final class Pacing {
    /**
     * Matches the literal prefix used by the static placement methods, so placement keys and rule
     * keys share one key space.
     */
    private final String keyPrefix = "pacing_";
    private static Pacing instance;

    public static Pacing getInstance() {
        if (instance == null) {
            instance = new Pacing();
        }
        return instance;
    }

    /**
     * Any exception from the write is dropped, which leaves the older time in place.
     */
    public static void savePacingTime(String placementId) {
        try {
            PrefsHelper.putLong(protected_.break__2().void__4(), short__2.extends__2, "pacing_" + placementId, System.currentTimeMillis());
        } catch (Exception e) {
        }
    }

    /**
     * A null ad source counts as paced, and a pacing time of -1 as never paced. With no stored
     * time the default 0 makes the gap equal to the whole clock value, so the first call is not
     * paced. With a pacing time of 30000 and a save 10000 ms ago it returns true.
     */
    public static boolean isPaced(String placementId, AdSource adSource) {
        if (adSource == null) {
            return true;
        }

        long pacingTime = adSource.getPacingTime();
        if (pacingTime == -1) {
            return false;
        }

        long lastPacedTime = PrefsHelper.getLong2(protected_.break__2().void__4(), short__2.extends__2, "pacing_" + placementId, 0L);
        // Stored time lies in the future (clock changed): reset it
        if (System.currentTimeMillis() - lastPacedTime < 0) {
            savePacingTime(placementId);
            return false;
        }
        return System.currentTimeMillis() - lastPacedTime < adSource.getPacingTime();
    }

    public final void recordPacingAsync(final String placementId, final String ruleId) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    PrefsHelper.putLong(protected_.break__2().void__4(), short__2.extends__2, keyPrefix + placementId + "_" + ruleId, System.currentTimeMillis());
                } catch (Exception e) {
                }
            }
        });
    }

    public final boolean isRulePaced(String placementId, AdSource.AdSourceItem adSourceItem) {
        if (adSourceItem == null) {
            return true;
        }

        long pacingTime = adSourceItem.pacingTime;
        if (pacingTime == -1) {
            return false;
        }

        long lastPacedTime = PrefsHelper.getLong2(protected_.break__2().void__4(), short__2.extends__2, keyPrefix + placementId + "_" + adSourceItem.ruleId, 0L);
        // Stored time lies in the future (clock changed): reset it
        if (System.currentTimeMillis() - lastPacedTime < 0) {
            // The reset runs on the TaskExecutor, so the old value may still be stored when this
            // method returns false.
            recordPacingAsync(placementId, adSourceItem.ruleId);
            return false;
        }
        return System.currentTimeMillis() - lastPacedTime < adSourceItem.pacingTime;
    }
}
