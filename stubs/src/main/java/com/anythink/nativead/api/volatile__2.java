/*
 * Stand-in for the TopOn (AnyThink) SDK's ATNativeDislikeListener, under the obfuscated name the
 * app's callers use: continue__5 = onAdCloseButtonClick.
 */
package com.anythink.nativead.api;

import ad.model.AdExtras;

public interface volatile__2 {

    void continue__5(ATNativeAdView view, AdExtras adInfo);
}
