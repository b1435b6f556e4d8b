/*
 * Base listener for the Baidu content feed whose error and dislike callbacks only log. A subclass
 * must still supply every feed callback not given here.
 */
package com.lanlevio.cleaner.function.newsfeed;

import com.baidu.mobads.sdk.api.NativeCPUManager;
import com.to.base.common.LogUtils;

/**
 * Feed listener with logging defaults for the failure and dislike calls; a feed screen implements
 * onAdLoaded and overrides the others where it reacts to them.
 */
public abstract class NewsFeedCpuAdListener implements NativeCPUManager.CPUAdListener {

    private static final String TAG = "NewsFeed";

    @Override
    public void onAdError(String msg, int errorCode) {
        LogUtils.debug(TAG, "onAdError", errorCode, msg);
    }

    @Override
    public void onDisLikeAdClick(int position, String reason) {
        LogUtils.debug(TAG, "onDisLikeAdClick", position, reason);
    }
}
