/*
 * Warms up the ad for one fixed slot so that it is ready before it is needed. start waits one
 * second on the main thread, takes the top activity and calls preload. preload requests the ad
 * only when the ad config list for that slot is present and not empty.
 */
package app.withdraw.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.to.base.network2.AdsConfig;

import java.util.LinkedList;

import ads.model.AdManager;
import ads.model.AdSlot2;
import sdk.lifecycle.ActivityStack;
import com.to.base.helper.AdConfigHelper;

public class RedPacketPrefetcher {

    public static void start() {
        scheduleLoad();
    }

    /**
     * If no activity is on top when the delay ends, nothing is loaded and the load is not retried.
     */
    private static void scheduleLoad() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = ActivityStack.getInstance().getTopActivity();
                    if (activity != null) {
                        preload(activity);
                    }

                }
            }, 1000);
    }

    public static void preload(Activity activity) {
        if (activity == null) {
            return;
        }
        // The same slot id is used for this lookup and for the ad request below; an empty or
        // missing list means the slot is not configured, so no load is made.
        LinkedList<AdsConfig> rawList = AdConfigHelper.getInstance().loadAdConfigList("b0643b954602");
        if (rawList == null || rawList.isEmpty()) {
            return;
        }

        AdSlot2 adSlot = new AdSlot2.Builder()
                .setSlotId("b0643b954602")
                .setSceneName("红包激励预加载")
                .build();

        AdManager.getInstance().loadAd(activity, adSlot);
    }
}
