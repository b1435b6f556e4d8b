package rewardvideo.api;

import ads.sdk.core.model.AdError;
import ad.model.AdExtras;

/**
 * Ad lifecycle callbacks; only the show-related ones carry AdExtras.
 */
public interface AdListener {

    void onAdLoaded();

    void onAdLoadFailed(AdError adError);

    void onAdShowFailed(AdError adError, AdExtras adExtras);

    void onAdClose(AdExtras adExtras);

    void onAdPlayStart(AdExtras adExtras);

    void onAdPlayEnd(AdExtras adExtras);

    void onAdShow(AdExtras adExtras);

    void onAdClick(AdExtras adExtras);
}
