/*
 * Adapts a KsDrawAd to the render contract: render takes the draw view from the ad synchronously
 * and hands it straight to the RenderListener, while the interaction listener registered on the ad
 * reports show and click events and forwards clicks. The listener and view kept in fields connect
 * render to those later callbacks, so render must run before any click can reach the caller.
 * Validity depends only on whether an ad object was supplied.
 */
package com.to.adsdk.ad.render;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import ads.model.AdError2;

public class KsDrawVideoAdWrapper extends RenderAdWrapper {
    private static final String TAG = "KSDrawVideoAdWrap";
    private KsDrawAd ksDrawAd;
    private RenderListener listener;
    /**
     * Kept so a later click callback can pass the same view that was handed to onRendered.
     */
    private View drawView;

    public KsDrawVideoAdWrapper(KsDrawAd ksDrawAd, AdConfig config){
        super(config);
        this.ksDrawAd = ksDrawAd;
    }

    @Override
    public boolean isValid() {
        // Overrides the one-hour age check in CachedAdWrapper, so this wrapper never expires by
        // time.
        return ksDrawAd != null;
    }

    @Override
    public void render(Context activity, RenderListener listener) {
        LogUtils.info("ToSdk", TAG, "renderView", getAdSource(), getAdId());
        // With no ad there is nothing to draw; the error goes to the listener passed in, and the
        // stored listener is left unchanged.
        if (ksDrawAd == null) {
            if(listener != null) {
                listener.onError(new AdError2(1, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Stored before the interaction listener is registered, because its click callback reads
        // this field rather than the parameter.
        this.listener = listener;
        // Each render call registers a new interaction listener on the ad, replacing the one set
        // by any earlier call.
        registerListener(ksDrawAd);
        drawView = ksDrawAd.getDrawView(activity);
        if(this.listener != null) {
            // The view is delivered right away, even if getDrawView returned null; this wrapper
            // never reports a render failure from the ad itself.
            this.listener.onRendered(drawView);
        }
    }

    private void registerListener(KsDrawAd ksDrawAd) {
        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.info("ToSdk", TAG, "onAdClicked", getAdSource(), getAdId());
                // A click is reported before the caller is told, and the caller gets the stored
                // draw view, not a view supplied by the ad.
                reportEvent("9000000042");
                if(listener != null) {
                    listener.onAdClicked(drawView);
                }
            }

            @Override
            public void onAdShow() {
                LogUtils.info("ToSdk", TAG, "onAdShow", getAdSource(), getAdId());
                // Impressions are only reported; no RenderListener method is called for them.
                reportEvent("9000000041");
            }

            @Override
            public void onVideoPlayEnd() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayEnd", getAdSource(), getAdId());
            }

            @Override
            public void onVideoPlayError() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayError", getAdSource(), getAdId());
            }

            @Override
            public void onVideoPlayPause() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayPause", getAdSource(), getAdId());
            }

            @Override
            public void onVideoPlayResume() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayResume", getAdSource(), getAdId());
            }

            @Override
            public void onVideoPlayStart() {
                LogUtils.info("ToSdk", TAG, "onVideoPlayStart", getAdSource(), getAdId());
            }
        });

    }

    // 上报广告行为事件
    private void reportEvent(String code) {
        // Every report carries the fixed values "15" and "28" plus the ad's config fields, which
        // come through as null when the wrapper holds no config.
        AdDotReporter.reportAdDot(new SdkConfig2.Builder()
                .setAppId(getAdCode()) // platform adcode
                .setChannel(code) // event code
                .setSecret("15")
                .setRegion("28")
                .setUrl(getAdId()) // ad id
                .setEndpoint(getAdSource())
                .setToken(getAdType()) // ad type
                .build()
        );
    }
}
