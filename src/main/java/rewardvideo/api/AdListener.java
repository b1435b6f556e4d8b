/*
 * Lifecycle callbacks for a rewarded video ad: load success or failure, show, play start and end,
 * click, close and show failure.
 */
package rewardvideo.api;

import ad.model.AdError2;
import ad.model.AdExtras;

public interface AdListener {

    void onAdLoaded();

    void onAdLoadFailed(AdError2 adError);

    void onAdShowFailed(AdError2 adError, AdExtras adExtras);

    void onAdClose(AdExtras adExtras);

    void onAdPlayStart(AdExtras adExtras);

    void onAdPlayEnd(AdExtras adExtras);

    void onAdShow(AdExtras adExtras);

    void onAdClick(AdExtras adExtras);
}
