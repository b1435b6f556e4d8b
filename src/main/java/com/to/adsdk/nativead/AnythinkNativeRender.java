/*
 * Lays out one com.anythink native ad as a void__2 renderer. continue__5 supplies a full-size
 * FrameLayout container and records the style, and continue__6 fills that container with the ad's
 * own media view for express ads, or otherwise with a template that NativeRenderStyleFactory
 * chooses from that style. The template path exposes its views through getClickViews and may wire
 * a dislike button that closes the ad. Closing removes the container from its parent and signals
 * RenderListener.onAdClose, while a NativeStyleTwoYesNo template signals onAdReady as soon as it
 * is picked. continue__5 must run before continue__6, because both the template choice and the
 * close behaviour read the stored style.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.this_;
import com.anythink.nativead.api.void__2;
import com.anythink.nativead.api.volatile__2;
import com.anythink.nativead.final_.void_.continue__2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.adsdk.AdConfig;
import com.to.adsdk.ad.nativead.info.AnythinkNativeAdInfo;
import com.to.adsdk.nativead.render.AdCallback;
import com.to.adsdk.nativead.render.NativeRenderStyleFactory;
import com.to.adsdk.nativead.render.NativeStyleTwoYesNo;
import com.to.base.common.DeviceUtils;

import java.util.List;

import app.config.AdConfigManager;
import app.config.ListConfig;

public class AnythinkNativeRender implements void__2<continue__2> {

    private static final String TAG = "ATNativeRender";
    Context context;
    private this_ atNativeAd;
    /**
     * Created on the first continue__5 call and returned again afterwards, so one renderer holds
     * one container.
     */
    View containerView;
    private AdConfig adConfig;
    private AdCallback templateRender;
    RenderListener listener;
    /**
     * Style code from continue__5, used for the template lookup and for close handling; it is 0 if
     * continue__5 never ran.
     */
    int style;

    public AnythinkNativeRender(Context context, this_ atNativeAd, AdConfig adConfig) {
        this.context = context;
        this.atNativeAd = atNativeAd;
        this.adConfig = adConfig;
    }

    /**
     * Registers on the this_ ad a volatile__2 whose continue__5 callback closes the given
     * container; nothing is registered when the ad is null.
     */
    private void bindCloseListener(final View container) {
        if (atNativeAd != null) {
            atNativeAd.continue__10(new volatile__2() {
                @Override
                public void continue__5(ATNativeAdView atNativeAdView, ad.model.AdExtras adInfo) {
                    closeAdView(container);
                }
            });
        }
    }

    @Override
    public View continue__5(Context context, int style) {
        this.style = style;
        if (containerView == null) {
            containerView = new FrameLayout(context);
            // -1 and -1 are MATCH_PARENT for width and height.
            containerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
        return containerView;
    }

    @Override
    public void continue__6(View container, continue__2 nativeAd) {
        // Express ads bring their own view, so no template is built on this path.
        boolean isNativeExpress = nativeAd.isNativeExpress();
        if (isNativeExpress) {
            container.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            // The media view is sized to the container's current width, which is 0 if the
            // container has not been laid out yet.
            View mediaView = nativeAd.getAdMediaView(container, container.getWidth());
            ViewGroup viewGroup = (ViewGroup) container;
            viewGroup.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Express ads close only through the ad's own close callback, and templateRender stays
            // unset, so getClickViews returns null.
            bindCloseListener(container);
            return;
        }
        // The lookup uses the style as text; for example, style 8 gives "8". A null result skips
        // all template work below.
        templateRender = NativeRenderStyleFactory.create(adConfig, String.valueOf(style));
        // This style signals ready as soon as it is chosen, before its layout is even inflated.
        if (templateRender instanceof NativeStyleTwoYesNo) {
            if (listener != null) {
                listener.onAdReady();
            }
        }
        if (templateRender != null) {
            // Inflated without a parent; the layout params are supplied when it is added to the
            // container.
            View adView = LayoutInflater.from(context).inflate(templateRender.getLayoutId(), null);
            ViewGroup viewGroup = (ViewGroup) container;
            viewGroup.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            templateRender.render(context, adView, new AnythinkNativeAdInfo(adConfig, nativeAd));
            // Visibility is updated before the dislike view is read, because only a visible
            // dislike view gets a close handler.
            templateRender.updateDislikeVisibility();
            View dislikeView = templateRender.getDislikeView();
            if (dislikeView != null && dislikeView.getVisibility() == View.VISIBLE) {
                boolean closeAdBySecondFlag = false;
                // secondFlag from the native ad config picks how a dislike closes the ad; a
                // missing config counts as false.
                ListConfig nativeAdConfig = AdConfigManager.getNativeAdConfig();
                if (nativeAdConfig != null) {
                    closeAdBySecondFlag = nativeAdConfig.secondFlag;
                }
                if (closeAdBySecondFlag) {
                    // The ad's own close callback closes the container, and the dislike view is
                    // handed to the ad as extra info through the continue__3.continue__4 builder.
                    bindCloseListener(container);
                    nativeAd.setExtraInfo(new continue__2.continue__3.continue__4()
                            .continue__5(dislikeView)
                            .continue__8());
                } else {
                    // Otherwise a tap on the dislike view closes the container directly and then
                    // reports the click to SensorsData.
                    dislikeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            closeAdView(container);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }
    }

    private void closeAdView(View container) {
        // Taps that DeviceUtils flags as fast double clicks are dropped: nothing is removed and
        // onAdClose is not sent.
        if (DeviceUtils.isFastDoubleClick()) {
            return;
        }
        ViewGroup parent = (ViewGroup) container.getParent();
        if (parent != null) {
            String styleCode = String.valueOf(style);
            // Style 8 clears every child of the parent, while any other style removes only this
            // container; style 3, for example, leaves siblings in place.
            if ("8".equals(styleCode)) {
                parent.removeAllViews();
            } else {
                parent.removeView(container);
            }
        }
        // onAdClose is sent even when the container had no parent to be removed from.
        if (this.listener != null) {
            this.listener.onAdClose();
        }
    }

    public List<View> getClickViews() {
        // Returns null until continue__6 has built a template.
        if (templateRender != null) {
            return templateRender.getViews();
        }
        return null;
    }

    public void setRenderListener(RenderListener listener) {
        this.listener = listener;
    }

    public interface RenderListener {
        void onAdReady();

        void onAdClose();
    }
}
