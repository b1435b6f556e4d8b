/*
 * Wraps one ad from the com.anythink native API behind NativeAdWrap. isValid reads readiness from
 * the held continue__2. render turns that ad into a this_ ad, attaches an event listener, lays it
 * out through an AnythinkNativeRender inside a reused ATNativeAdView, and reports the outcome to
 * the NativeAdListener. Show, click and close callbacks report events through AtAdLoader; the
 * adInfo captured on show is reused for the close report, and the attached flag set by the
 * renderer's ready callback changes the user id sent with each report. destroy, onResume and
 * onPause reach the this_ ad only after render has created it.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.continue__2;
import com.anythink.nativead.api.short__2;
import com.anythink.nativead.api.this_;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.AtAdLoader;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import ads.model.AdError2;

public class AnythinkNativeAdWrap extends NativeAdWrap {

    public static final String TAG = "ATNativeAdWrap";

    /**
     * Source ad given at construction; nativeAd is derived from it on the first valid render.
     */
    private continue__2 adData;
    private this_ nativeAd;
    private ATNativeAdView adView;
    /**
     * Extras from the most recent show callback; they stay null until then, so a close reported
     * before any show sends null.
     */
    private ad.model.AdExtras adInfo;

    public AnythinkNativeAdWrap(continue__2 atNativeAd, AdConfig adConfig) {
        super(adConfig);
        this.adData = atNativeAd;
    }

    @Override
    public void destroy() {
        // nativeAd is null until a render succeeds in obtaining it, so lifecycle calls before that
        // are ignored.
        if (nativeAd != null) {
            nativeAd.continue__13();
        }
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.short__5();
        }
    }

    @Override
    public void onPause() {
        if (nativeAd != null) {
            nativeAd.final__5();
        }
    }

    @Override
    public boolean isValid() {
        // True only when adData and its status info both exist and the status reports ready; any
        // null along the way gives false.
        if (adData != null) {
            ad.model.AdStatusInfo statusInfo = adData.continue__7();
            if (statusInfo != null) {
                return statusInfo.isReady();
            }
        }
        return false;
    }

    @Override
    public void render(Context context, NativeAdListener listener) {
        LogUtils.info("ToSdk", TAG, "renderView", ad, adData == null);
        final boolean isValid = isValid();
        // The this_ ad is obtained once and kept, so a second render registers listeners and lays
        // out again on the same ad object.
        if (isValid && nativeAd == null) {
            nativeAd = adData.void__4();
        }
        if (isValid && nativeAd != null) {
            LogUtils.info("ToSdk", TAG, "mNativeAd not null");
            // The short__2 listener stores the extras and reports 9000000041 from void__5, and
            // reports 9000000042 and forwards the click from continue__7; the other callbacks do
            // nothing.
            nativeAd.continue__9(new short__2() {
                @Override
                public void void__5(ATNativeAdView view, ad.model.AdExtras adInfo) {
                    // Stored on the wrap so the later close report can send the same extras.
                    AnythinkNativeAdWrap.this.adInfo = adInfo;
                    reportEvent("9000000041", adInfo);
                }

                @Override
                public void continue__6(ATNativeAdView view, int flag) {
                }

                @Override
                public void continue__7(ATNativeAdView view, ad.model.AdExtras adInfo) {
                    reportEvent("9000000042", adInfo);
                    if (listener != null) {
                        listener.onAdClick(view);
                    }
                }

                @Override
                public void void__4(ATNativeAdView view) {
                }

                @Override
                public void continue__5(ATNativeAdView view) {
                }
            });
            // The ATNativeAdView is created once and reused, so later renders keep the context of
            // the first call.
            if (adView == null) {
                adView = new ATNativeAdView(context);
            }
            // A fresh renderer is built on every render, carrying this wrap's config.
            AnythinkNativeRender atNativeRender = new AnythinkNativeRender(context, nativeAd, ad);
            atNativeRender.setRenderListener(new AnythinkNativeRender.RenderListener() {
                @Override
                public void onAdReady() {
                    // Setting attached here makes every later reportEvent send user id "2" instead
                    // of null.
                    setAttached(true);
                }

                @Override
                public void onAdClose() {
                    // Uses the extras stored by the show callback, not a value passed with the
                    // close.
                    reportEvent("9000000043", adInfo);
                    if (listener != null) {
                        listener.onAdReady();
                    }
                }
            });
            // A failure while laying out is only logged; execution still goes on to continue__8
            // and onRenderSuccess.
            try {
                nativeAd.continue__5(adView, atNativeRender);
            } catch (Exception e) {
                LogUtils.error("ToSdk", TAG, "renderAdView", e);
                e.printStackTrace();
            }
            // getClickViews is null when the renderer built no template, as on the express path or
            // for a style the factory does not know; that null is passed on as is.
            nativeAd.continue__8(adView, atNativeRender.getClickViews(), null);
            if (listener != null) {
                listener.onRenderSuccess(adView, adType);
            }
        } else {
            // Reached when the ad is not ready or no this_ ad was obtained; the listener gets
            // AdError2 with 1 and "-9991".
            LogUtils.error("ToSdk", TAG, "renderAdView error");
            if (listener != null) {
                listener.onAdError(new AdError2(1, String.valueOf(-9991), "ad render error"));
            }
        }
    }

    private void reportEvent(String action, ad.model.AdExtras adInfo) {
        // User id stays null unless the wrap is attached, then "2" is sent; the request for the
        // action and "11" is built by AtAdLoader and reported through the same singleton.
        String userId = null;
        if (isAttached()) {
            userId = "2";
        }
        SdkConfig2 sdkConfig = AtAdLoader.getInstance().requestAd(action, "11", ad, adInfo)
                                         .setUserId(userId)
                                         .build();
        AtAdLoader.getInstance().reportEvent(sdkConfig);
    }
}
