/*
 * Callback contract for ad loading: errors, ready adapters, and data loaded.
 */
package ad.model;

public interface AdLoadListener {

    void onLoadError(String errorCode, String errorMsg);
    void onAdsReady(BaseAdapter... adapter);
    void onAdDataLoaded();

}
