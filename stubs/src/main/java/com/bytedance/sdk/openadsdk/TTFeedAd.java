/*
 * Stand-in for the Pangle (CSJ) SDK's TTFeedAd: a self-rendered feed ad in video mode whose video view
 * is a plain coloured label.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTFeedAd extends TTNativeAd {

    private View adView;

    TTFeedAd(Context context, AdSlot slot) {
        super(context, slot, StandInAds.IMAGE_MODE_VIDEO);
    }

    /**
     * The video view, the same one on every call.
     */
    public View getAdView() {
        if (adView == null) {
            adView = StandInAds.labelView(context, "广告 · 视频\n" + getTitle(), StandInAds.COLOR_NATIVE, 160);
        }
        return adView;
    }
}
