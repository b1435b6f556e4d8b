/*
 * Stand-in for the TopOn (AnyThink) SDK's ATNativeNetworkListener, under the obfuscated name the
 * app's callers use: continue__6 = onNativeAdLoaded, continue__5 = onNativeAdLoadFail.
 */
package com.anythink.nativead.api;

import ad.model.AdError2;

public interface finally__2 {

    void continue__6();

    void continue__5(AdError2 adError);
}
