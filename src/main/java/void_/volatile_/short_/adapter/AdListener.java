/*
 * Receives interstitial lifecycle events. In the code here, onAdError comes from the ad's own
 * failure report, while onAdShowFailed comes from InterstitialAdImpl and InterstitialAdWrapper.
 */
package void_.volatile_.short_.adapter;

import ad.model.AdError2;
import ad.model.AdExtras;

public interface AdListener {
    void onAdReady();
    void onAdShown(AdExtras adExtras);
    void onAdError(AdError2 adError2);
    void onAdClicked(AdExtras adExtras);
    void onAdDismissed(AdExtras adExtras);
    void onAdShowFailed(AdError2 adError2);
    void onAdImpression(AdExtras adExtras);
    void onAdVideoEnd(AdExtras adExtras);
}
