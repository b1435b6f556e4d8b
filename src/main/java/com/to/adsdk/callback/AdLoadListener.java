/*
 * Reports the result of an ad load: either a BaseAdWrap or an AdError2, each with its AdTraceInfo.
 */
package com.to.adsdk.callback;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import com.to.adsdk.banner.BaseAdWrap;

/**
 * @name：AdLoadListener
 */
public interface AdLoadListener {
    void onSuccess(BaseAdWrap ad, AdTraceInfo info);

    void onError(AdError2 error, AdTraceInfo info);
}
