/*
 * Preloads a rewarded ad for one fixed position. preloadReward waits one second on the main
 * thread, then passes the top activity from ActivityTracker to preloadRewardFor. That method
 * builds a RewardTask and asks RewardLauncher to preload it, but only when RewardRepository holds
 * ad infos for that position.
 */
package app.reward.preload;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import app.core.ad.RewardLauncher;
import app.core.ad.RewardTask;
import app.core.manager.ActivityTracker;
import app.core.manager.repository.RewardRepository;
import com.to.base.network2.PosAdInfo;

import java.util.LinkedList;

public class RewardPreloader {
    
    private static void schedulePreload() {
        // The top activity is looked up when the one-second delay ends, not at call time; if no
        // activity is on top then, no preload happens.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            
            @Override
            public void run() {
                Activity resumedActivity = ActivityTracker.getInstance().getTopActivity();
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

        LinkedList<PosAdInfo> posAdInfos = RewardRepository.getInstance()
                .getAdInfos("b0643b954602");
        // With no list, or an empty one, for the position, the method returns without building a
        // task.
        if (posAdInfos == null || posAdInfos.isEmpty()) {
            return;
        }

        RewardTask task = new RewardTask
                .RewardTaskBuilder()
                .setPosId("b0643b954602")
                .setDescription("红包激励预加载")
                .build();
        RewardLauncher.getInstance().preload(activity, task);
    }

}
