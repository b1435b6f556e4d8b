/*
 * Builds an AdTraceInfo for error reports that carries only the trace id and the scene, with both
 * source fields set to empty strings.
 */
package com.to.adsdk.loader;

import ads.model.AdTraceInfo;

public class AdResultFactory {

    public static AdTraceInfo buildErrorResult(String transId, String adScene) {
        return new AdTraceInfo.Builder()
                .setAdSource("")
                .setAdTraceId(transId)
                .setAdSourceAdId("")
                .setAdScene(adScene)
                .build();
    }

}
