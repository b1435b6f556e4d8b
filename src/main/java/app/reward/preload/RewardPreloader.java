package app.reward.preload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import ads.model.AdManager;
import ads.model.AdSlot2;
import sdk.lifecycle.ActivityStack;
import com.to.base.helper.AdConfigHelper;
import com.to.base.network2.AdsConfig;

import java.util.LinkedList;

public class RewardPreloader {
    
    /**
     * Posts to the main looper after 1000 ms and preloads for whatever activity is on top at that
     * moment. If none is on top, nothing is preloaded and nothing retries.
     */
    private static void schedulePreload() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            
            @Override
            public void run() {
                Activity resumedActivity = ActivityStack.getInstance().getTopActivity();
                if (resumedActivity != null) {
                    preloadRewardFor(resumedActivity);
                }
            }
        }, 1000);
    }

    public static void preloadReward() {
        schedulePreload();
    }

    public static void preloadRewardFor(Activity activity) {
        if (activity == null) {
            return;
        }

        // Preloading is skipped when the repository has no ad infos for this position id, whether
        // the list is null or empty.
        LinkedList<AdsConfig> posAdInfos = AdConfigHelper.getInstance()
                .loadAdConfigList("b0643b954602");
        if (posAdInfos == null || posAdInfos.isEmpty()) {
            return;
        }

        AdSlot2 task = new AdSlot2
                .Builder()
                .setSlotId("b0643b954602")
                .setSceneName("红包激励预加载")
                .build();
        AdManager.getInstance().loadAd(activity, task);
    }

}
