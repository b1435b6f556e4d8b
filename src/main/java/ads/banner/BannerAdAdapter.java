/*
 * Empty-bodied receiver for banner events, so subclasses override only what they need; BannerAd
 * hands it to each bound ad through setListener.
 */
package ads.banner;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public class BannerAdAdapter {

    public void onLoaded(BannerAd ad, AdTraceInfo adInfo, boolean cache) {
    }

    public void onError(AdError2 error, AdTraceInfo adInfo) {
    }

    public void onShow(AdTraceInfo adInfo) {
    }

    public void onClicked(AdTraceInfo adInfo) {
    }

    public void onClosed(AdTraceInfo adInfo) {
    }

    public void onRefreshed(AdError2 error, AdTraceInfo adInfo) {
    }

    public void onRemoved(AdTraceInfo adInfo) {
    }

    public void onExposed(AdTraceInfo adInfo) {
    }
}
