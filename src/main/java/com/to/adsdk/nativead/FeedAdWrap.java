/*
 * Wraps a com.bytedance TTFeedAd and draws it with the style "15" template from
 * NativeRenderStyleFactory, inflated from the constructor's context. render builds the view and
 * fills it with a TtNativeAdInfo; bindViewListeners then registers the template's views for
 * interaction and wires the dislike view, and only after that is onRenderSuccess sent. Creative
 * clicks, shows and dislike closes each report an event through AdDotReporter, and a close removes
 * the view and sends onAdReady to the stored listener. The lifecycle methods do nothing for this
 * ad type.
 */
package com.to.adsdk.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdDotReporter;
import com.to.adsdk.ad.nativead.info.TtNativeAdInfo;
import com.to.adsdk.nativead.render.AdCallback;
import com.to.adsdk.nativead.render.NativeRenderStyleFactory;
import com.to.adsdk.nativead.render.NativeStyleTwoYesNo;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import java.util.List;

import app.config.AdConfigManager;
import app.config.ListConfig;

public class FeedAdWrap extends NativeAdWrap {

    /**
     * Context from construction, used for inflation and cast to Activity for the dislike dialog,
     * so it must be an Activity whenever the secondFlag path runs.
     */
    private Context context;
    private TTFeedAd feedAd;
    private boolean useCustomRender;
    private NativeAdListener listener;
    private AdCallback renderer;
    /**
     * Inflated on the first render that has a template and then kept, so later renders do not
     * inflate, bind or notify again.
     */
    private View adView;

    public FeedAdWrap(Context context, AdConfig adConfig, TTFeedAd feedAd) {
        super(adConfig);
        this.context = context;
        this.feedAd = feedAd;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * The container must have a parent here. After removal the close event is reported and the
     * listener gets onAdReady.
     */
    private void removeAdView(View container) {
        ViewGroup parent = (ViewGroup) container.getParent();
        parent.removeView(container);
        reportEvent("9000000043");
        if (listener != null) {
            listener.onAdReady();
        }
    }

    @Override
    public void render(Context context, NativeAdListener listener) {
        this.listener = listener;
        // A new renderer is created on every call, even when adView already exists, so renderer
        // always holds the last call's template.
        renderer = NativeRenderStyleFactory.create(ad, "15");
        if (renderer instanceof NativeStyleTwoYesNo) {
            setAttached(true);
        }
        // When the factory returns null for "15", render ends without any callback.
        if (adView == null && renderer != null) {
            adView = LayoutInflater.from(this.context).inflate(renderer.getLayoutId(), null);
            if (feedAd != null) {
                renderer.render(this.context, adView, new TtNativeAdInfo(ad, feedAd));
            }
            bindViewListeners(adView);
            // The listener is used here without a null check, so render needs a non-null listener.
            this.listener.onRenderSuccess(adView, adType);
        }
    }

    private void bindViewListeners(final View container) {
        // The same view list is passed as both the click views and the creative views.
        List<View> views = renderer.getViews();
        feedAd.registerViewForInteraction((ViewGroup) container, views, views, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // This callback only logs; the listener and the report are reached through
                // onAdCreativeClick below.
                LogUtils.debug("ToSdk", "onAdClicked");
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                LogUtils.debug("ToSdk", "onAdCreativeClick", view == container);
                if (listener != null) {
                    listener.onAdClick(view);
                }
                reportEvent("9000000042");
                if (view != container && ad.getInteractionType() != 3) {
                    ad.getInteractionType();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                LogUtils.debug("ToSdk", "onAdShow");
                reportEvent("9000000041");
            }
        });
        // Visibility is updated before the dislike view is read, because only a visible dislike
        // view gets a handler.
        renderer.updateDislikeVisibility();
        View dislikeView = renderer.getDislikeView();
        if (dislikeView != null && dislikeView.getVisibility() == View.VISIBLE) {
            boolean closeAdBySecondFlag = false;
            ListConfig nativeAdConfig = AdConfigManager.getNativeAdConfig();
            if (nativeAdConfig != null) {
                closeAdBySecondFlag = nativeAdConfig.secondFlag;
            }
            // With secondFlag set, a tap on the dislike view opens the feed ad's dislike dialog;
            // choosing an option removes the ad, and cancelling keeps it.
            if (closeAdBySecondFlag) {
                if (feedAd != null) {
                    // Requires the constructor's context to be an Activity.
                    final TTAdDislike dislikeDialog = feedAd.getDislikeDialog((Activity) context);
                    if (dislikeDialog != null) {
                        dislikeDialog.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void onSelected(int position, String value, boolean enforce) {
                                removeAdView(container);
                            }

                            @Override
                            public void onCancel() {
                            }

                        });
                    }
                    // The handler is set even when no dialog was returned; a tap then only reports
                    // to SensorsData.
                    dislikeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (dislikeDialog != null) {
                                dislikeDialog.showDislikeDialog();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                // Without secondFlag, a tap on the dislike view removes the ad at once.
                dislikeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        removeAdView(container);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Builds an SdkConfig2 from this wrap's ad code, id, source and type, plus the action and the
     * fixed "11" and "15", and sends it through AdDotReporter.
     */
    private void reportEvent(String action) {
        SdkConfig2 sdkConfig = new SdkConfig2.Builder()
                .setAppId(getAdCode())
                .setChannel(action)
                .setSecret("11")
                .setRegion("15")
                .setUrl(getAdId())
                .setEndpoint(getAdSource())
                .setToken(getAdType())
                .build();
        AdDotReporter.reportAdDot(sdkConfig);
    }
}
