/*
 * Receives either a rendered RenderAdWrapper or an error with its trace report.
 */
package com.to.adsdk.callback;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import com.to.adsdk.ad.render.RenderAdWrapper;

public interface SimpleAdCallback {
  void onAdRendered(RenderAdWrapper renderAd);
  void onAdError(AdError2 error, AdTraceInfo report);
}
