/*
 * Stand-in for the TopOn (AnyThink) SDK's ATNativeEventListener, under the obfuscated name the
 * app's callers use: void__5 = onAdImpressed, continue__7 = onAdClicked, void__4 = onAdVideoStart,
 * continue__5 = onAdVideoEnd, continue__6 = onAdVideoProgress.
 */
package com.anythink.nativead.api;

import ad.model.AdExtras;

public interface short__2 {

    void void__5(ATNativeAdView view, AdExtras adInfo);

    void continue__6(ATNativeAdView view, int progress);

    void continue__7(ATNativeAdView view, AdExtras adInfo);

    void void__4(ATNativeAdView view);

    void continue__5(ATNativeAdView view);
}
