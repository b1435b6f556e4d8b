/*
 * Adapts a TTNativeExpressAd to the render contract, where the result arrives asynchronously:
 * render installs an interaction listener and then starts the ad's own rendering, and the
 * listener's render success or failure callback later calls onRendered or onError. Show and click
 * events are reported with the same event codes as the other draw-video wrapper, and clicks are
 * forwarded to the stored RenderListener. Validity depends only on whether an ad object was
 * supplied.
 */
package com.to.adsdk.ad.render;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import ads.model.AdError2;

public class TtDrawVideoAdWrapper extends RenderAdWrapper {
    private static final String TAG = "TTDrawVideoAdWrap";
    private TTNativeExpressAd nativeAd;
    private RenderListener listener;

    public TtDrawVideoAdWrapper(TTNativeExpressAd tTNativeExpressAd, AdConfig config){
        super(config);
        this.nativeAd = tTNativeExpressAd;
    }

    @Override
    public boolean isValid() {
        // Overrides the one-hour age check in CachedAdWrapper, so this wrapper never expires by
        // time.
        return nativeAd != null;
    }

    @Override
    public void render(Context activity, RenderListener listener) {
        LogUtils.info("ToSdk", TAG, "renderView", getAdSource(), getAdId());
        if(nativeAd == null) {
            if(listener != null) {
                listener.onError(new AdError2(1, "ad is empty", "ad is empty"));
            }
            return;
        }
        // Each render call replaces the stored listener, so callbacks from an earlier render are
        // delivered to the newest listener.
        this.listener = listener;

        // The listener must be set before render() is called below; otherwise the success or
        // failure callback could be missed.
        nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.info("ToSdk", TAG, "setExpressInteractionListener onAdClicked", getAdSource(), getAdId());
                // The caller receives the view the ad says was clicked, unlike the other wrapper,
                // which passes its own draw view.
                reportEvent("9000000042");
                if(TtDrawVideoAdWrapper.this.listener != null) {
                    TtDrawVideoAdWrapper.this.listener.onAdClicked(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.info("ToSdk", TAG, "setExpressInteractionListener onAdShow", getAdSource(), getAdId());
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.error("ToSdk", TAG, "setExpressInteractionListener onRenderFail", getAdSource(), getAdId());
                if(TtDrawVideoAdWrapper.this.listener != null) {
                    // Render failures use error type 3, with the ad's numeric code as a string and
                    // its message as the detail.
                    TtDrawVideoAdWrapper.this.listener.onError(new AdError2(3, String.valueOf(code), msg));
                }
            }
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.info("ToSdk", TAG, "setExpressInteractionListener onRenderSuccess", width, height, getAdSource(), getAdId());
                if(TtDrawVideoAdWrapper.this.listener != null) {
                    TtDrawVideoAdWrapper.this.listener.onRendered(view);
                }

            }
        });
        // Rendering is asynchronous here; the result comes back only through onRenderSuccess or
        // onRenderFail above.
        nativeAd.render();
    }

    // 上报广告行为事件
    private void reportEvent(String code) {
        // Same report layout as the click and show reports elsewhere, but with "15" in both fixed
        // fields.
        AdDotReporter.reportAdDot(new SdkConfig2.Builder()
                .setAppId(getAdCode()) // platform adcode
                .setChannel(code) // event code
                .setSecret("15")
                .setRegion("15")
                .setUrl(getAdId()) // ad id
                .setEndpoint(getAdSource())
                .setToken(getAdType()) // ad type
                .build()
        );
    }
}
