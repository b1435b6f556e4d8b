/*
 * Stand-in for the TopOn (AnyThink) SDK's ATBannerListener, under the obfuscated name the app's
 * callers use. Methods: continue__5 = onBannerLoaded, void__4 = onBannerFailed, volatile__4 =
 * onBannerClicked, void__5 = onBannerShow, final__4 = onBannerClose, continue__7 =
 * onBannerAutoRefreshed, continue__6 = onBannerAutoRefreshFail.
 */
package com.anythink.banner.api;

import ad.model.AdExtras;
import ad.model.AdError2;

public interface void__2 {

    void continue__5();

    void void__4(AdError2 adError);

    void volatile__4(AdExtras adInfo);

    void void__5(AdExtras adInfo);

    void final__4(AdExtras adInfo);

    void continue__7(AdExtras adInfo);

    void continue__6(AdError2 adError);
}
