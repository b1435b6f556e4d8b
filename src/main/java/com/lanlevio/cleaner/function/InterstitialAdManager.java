package com.lanlevio.cleaner.function;

import android.app.Activity;

import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.constant.SpKeys;
import com.lanlevio.cleaner.function.adscene.AdSceneLaunchHandler;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lib.common.utils.DateUtils;
import com.to.base.common.SharedPrefsWrapper;

import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import app.config.AdConfigManager;
import void_.short_.void_.interstitial.InterstitialAdPresenter;

/**
 * Picture interstitial (插屏图片) of the main screen, shown when a swipe settles on one of the
 * other pages. The remote config gives the switch, the shows allowed per day and the minutes
 * between two shows.
 */
public class InterstitialAdManager {

    /**
     * A request blocks new ones until its ad is ready, or for this long if none comes.
     */
    private static final long REQUEST_TIMEOUT_MS = 10 * 1000L;

    private final Activity activity;
    private long requestTime;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * position is the page the swipe settled on; the main page (0) never shows the ad.
     */
    public void handlePagePosition(int position) {
        if (position <= 0 || !canShow()) {
            return;
        }
        if (System.currentTimeMillis() - requestTime < REQUEST_TIMEOUT_MS) {
            return;
        }
        requestTime = System.currentTimeMillis();
        AdScene scene = AdScene.INTERACTION_PICTURE_INTERNAL;
        AdSlot2 slot = new AdSlot2.Builder().setSlotId(scene.getAdSceneId())
                .setSceneName(scene.getAdSceneDesc()).build();
        AdManager.getInstance().loadInterstitialAd(activity, slot, new AdSceneLaunchHandler() {
            @Override
            public void onAdLoaded(InterstitialAdPresenter presenter, AdTraceInfo adTraceInfo, boolean isPresent) {
                requestTime = 0;
                // The swipe may have been followed by leaving the screen, or by another show.
                if (!activity.isFinishing() && canShow()) {
                    presenter.tryShowAd(activity);
                }
            }

            @Override
            public void onAdShown(AdTraceInfo adTraceInfo) {
                recordShow();
                StatEventBuilder.create("insert_photo_ad_show").send();
            }
        });
    }

    private boolean canShow() {
        if (!AdConfigManager.isInterstitialAdEnabled()) {
            return false;
        }
        if (getTodayTimes() >= AdConfigManager.getInterstitialAdValue()) {
            return false;
        }
        long lastShow = SharedPrefsWrapper.getInstance(SpKeys.cacheSpName)
                .getLongOr(SpKeys.interstitialAdShowTimeKey, 0);
        return System.currentTimeMillis() - lastShow >= AdConfigManager.getInterstitialAdInterval() * 60 * 1000L;
    }

    private long getTodayTimes() {
        SharedPrefsWrapper prefs = SharedPrefsWrapper.getInstance(SpKeys.cacheSpName);
        if (!DateUtils.today().equals(prefs.getStringOr(SpKeys.interstitialAdTodayKey, ""))) {
            return 0;
        }
        return prefs.getLongOr(SpKeys.interstitialAdShowTimesKey, 0);
    }

    private void recordShow() {
        SharedPrefsWrapper prefs = SharedPrefsWrapper.getInstance(SpKeys.cacheSpName);
        long times = getTodayTimes() + 1;
        prefs.setString(SpKeys.interstitialAdTodayKey, DateUtils.today());
        prefs.setLong(SpKeys.interstitialAdShowTimesKey, times);
        prefs.setLong(SpKeys.interstitialAdShowTimeKey, System.currentTimeMillis());
    }
}
