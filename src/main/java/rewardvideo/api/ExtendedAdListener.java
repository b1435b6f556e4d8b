/*
 * Adds a reward callback reporting whether playback completed.
 */
package rewardvideo.api;

import ad.model.AdExtras;

/**
 * @description: 激励广告扩展的监听接口
 */
public interface ExtendedAdListener extends AdListener {

    void onRewarded(AdExtras adExtras, boolean isComplete);

}
