/*
 * Stand-in for the TopOn (AnyThink) SDK's ATSplashAdListener, under the name the app's callers
 * import: onAdLoaded or onNoAdError after fetchAd, then onAdShow, onAdClick and onAdDismiss.
 */
package ad.sdk.splash.api;

import ad.model.AdExtras;
import ad.model.AdError2;

public interface AtSplashAdListener {

    void onAdLoaded();

    void onNoAdError(AdError2 error);

    void onAdShow(AdExtras extras);

    void onAdClick(AdExtras extras);

    void onAdDismiss(AdExtras extras);
}
