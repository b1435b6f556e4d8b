/*
 * Reports a loaded BannerAd or a load error, with trace info.
 */
package ads.banner;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public interface BannerAdCallback {
    void onLoaded(BannerAd bannerAd, AdTraceInfo adInfo);

    void onError(AdError2 error, AdTraceInfo adInfo);
}
