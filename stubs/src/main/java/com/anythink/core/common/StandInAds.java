/*
 * Part of the stand-in for the TopOn (AnyThink) SDK: what its placement managers (short__2) load in
 * place of a network's ad: a plain full-screen ad for the format, which opens the stand-ins' shared
 * full-screen window (stubs.ads.StandInAdWindow).
 */
package com.anythink.core.common;

import android.app.Activity;

import ad.model.BaseAdObject;

final class StandInAds {

    /** Format ids the managers load with: 1 rewarded video, 3 interstitial. */
    static final String FORMAT_REWARDED_VIDEO = "1";
    static final String FORMAT_INTERSTITIAL = "3";

    static final String NETWORK_NAME = "stand-in";

    private StandInAds() {
    }

    /**
     * The plain ad of the format, or null for a format without a full-screen ad.
     */
    static BaseAdObject create(String format, String placementId, short$static trackingInfo) {
        if (FORMAT_REWARDED_VIDEO.equals(format)) {
            return new StandInRewardedVideoAd(placementId, trackingInfo);
        }
        if (FORMAT_INTERSTITIAL.equals(format)) {
            return new StandInInterstitialAd(placementId, trackingInfo);
        }
        return null;
    }

    static String title(String placementId) {
        return "stand-in ad " + placementId;
    }

    /**
     * The activity to show on: the given one, else the one the ad was loaded with; null when
     * neither is live.
     */
    static Activity host(Activity activity, Activity loadedWith) {
        Activity host = activity != null ? activity : loadedWith;
        return host == null || host.isFinishing() ? null : host;
    }
}
