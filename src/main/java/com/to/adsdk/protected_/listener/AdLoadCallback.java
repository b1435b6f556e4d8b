/*
 * Callback contract a loader uses to report request start, a loaded ad, or failure.
 */
package com.to.adsdk.protected_.listener;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public interface AdLoadCallback<T> {

    void onAdError(AdError2 error, AdTraceInfo info);

    void onAdLoaded(T ad, AdTraceInfo info, boolean isCache);

    void onAdRequest(AdTraceInfo info);
}
