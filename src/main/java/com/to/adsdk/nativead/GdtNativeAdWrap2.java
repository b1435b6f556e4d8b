/*
 * Adapts one GDT unified native ad object to the SDK's NativeAdWrap contract. render inflates a
 * style layout, has an AdCallback style fill it, wraps it in a NativeAdContainer and then binds
 * the ad to that container. The style and container are built on the first successful render and
 * reused afterwards, so later render calls only replace the listener. Exposure, click and dislike
 * events are reported through GdtAdLoader. Status-change callbacks keep the install button text in
 * step with the ad's download state.
 */
package com.to.adsdk.nativead;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import ads.model.AdTraceInfo;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.ad.nativead.info.GdtNativeAdInfo;
import com.to.adsdk.ad.nativead.info.NativeAdInfo;
import com.to.adsdk.nativead.render.AdCallback;
import com.to.adsdk.nativead.render.NativeRenderStyleFactory;
import com.to.adsdk.nativead.render.NativeStyleTwoYesNo;

/**
 * Wraps a GDT unified native ad and renders it with a native render style.
 */
public class GdtNativeAdWrap2 extends NativeAdWrap {
    public static final String TAG = "GDTNativeAdWrap";
    /**
     * Supplied at construction. When it is null, render, updateButtonText, destroy and onResume
     * all do nothing.
     */
    private NativeUnifiedADData nativeAd;
    /**
     * Created in render and then holds the views its own render call cached. updateButtonText and
     * bindAdToView read the install button, click views and dislike view from it.
     */
    private AdCallback renderStyle;
    /**
     * Non-null once render has completed, and it also serves as the marker that rendering already
     * happened.
     */
    private NativeAdContainer container;
    /**
     * Replaced on every render call. The dislike handler reads it at click time, so it always
     * calls the most recently supplied listener.
     */
    private NativeAdListener listener;

    public GdtNativeAdWrap2(AdConfig ad, NativeUnifiedADData nativeAd) {
        super(ad);
        this.nativeAd = nativeAd;
    }

    public AdTraceInfo buildAdInfo() {
        // Builds trace info from this wrap's ad code, id and type through the loader singleton.
        return GdtAdLoader.getInstance().createError(getAdCode(), getAdId(), getAdType());
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
    }

    /**
     * Sets the install button text from the ad's app download status.
     */
    public void updateButtonText() {
        // Returns early before render has created a style, since there is no install button to
        // update yet.
        if (nativeAd == null || renderStyle == null) {
            return;
        }
        TextView installButton = renderStyle.getInstallButton();
        // Non-app ads get a fixed label and never query the download status.
        if (!nativeAd.isAppAd()) {
            installButton.setText("\u6d4f\u89c8");
            return;
        }
        int appStatus = nativeAd.getAppStatus();

        // Status 0 takes the else branch. Other values must match a case exactly, so an unlisted
        // value such as 3 falls to the default label.
        if (appStatus != 0) {
            switch (appStatus) {
                case 1:
                    installButton.setText("\u542f\u52a8");
                    break;
                case 2:
                    installButton.setText("\u66f4\u65b0");
                    break;
                case 4:
                    // For example, status 4 with progress 37 shows "37%" on the button.
                    int progress = nativeAd.getProgress();
                    installButton.setText(progress + "%");
                    break;
                case 8:
                    installButton.setText("\u5b89\u88c5");
                    break;
                case 16:
                    installButton.setText("\u4e0b\u8f7d\u5931\u8d25\uff0c\u91cd\u65b0\u4e0b\u8f7d");
                    break;
                default:
                    installButton.setText("\u6d4f\u89c8");
                    break;
            }
        } else {
            installButton.setText("\u4e0b\u8f7d");
        }
    }

    private void bindAdToView(final Context context) {
        // getViews returns fields the style assigned during its render call, so this must run
        // after renderStyle.render.
        List<View> clickList = renderStyle.getViews();
        nativeAd.bindAdToView(context, container, null, clickList);
        // The listener is set after binding. Exposure and click each send their own event id
        // through reportEvent, while errors are only logged.
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "\u5e7f\u544a\u66dd\u5149");
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                Log.d(TAG, "\u5e7f\u544a\u88ab\u70b9\u51fb");
                reportEvent("9000000042");
            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "\u9519\u8bef\u56de\u8c03 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {
                Log.d(TAG, "\u5e7f\u544a\u72b6\u6001\u53d8\u5316");
                // Re-running the text update on every status change is what keeps download
                // progress on the button current.
                updateButtonText();
            }
        });
        // Sets the initial button text straight away instead of waiting for a status callback.
        updateButtonText();
        // Visibility must be decided before the check below, because a click handler is wired only
        // when the button ended up VISIBLE. Per AdCallback that is the case for styles returning
        // false from shouldHideDislike, or whenever the native ad config's thirdFlag is on.
        renderStyle.updateDislikeVisibility();
        View btnDislike = renderStyle.getDislikeView();
        if (btnDislike != null && btnDislike.getVisibility() == View.VISIBLE) {
            // A click detaches the container from the parent the host added it to, reports the
            // dislike event and calls the listener's onAdReady. The final SensorsData call records
            // the click for its auto-tracking.
            btnDislike.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    ((ViewGroup) container.getParent()).removeView(container);
                    reportEvent("9000000043");
                    if (listener != null) {
                        listener.onAdReady();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void render(Context ctx, NativeAdListener listener) {
        // Without an ad object nothing is rendered and the listener is never called.
        if (nativeAd == null) {
            return;
        }
        this.listener = listener;
        // A style is created, with key "8", only while nothing has been rendered. Repeat calls
        // keep the existing style.
        if (container == null) {
            renderStyle = NativeRenderStyleFactory.create(ad, "8");
        }
        // This check runs on every call, not only the first, whenever the style is a
        // NativeStyleTwoYesNo.
        if (renderStyle instanceof NativeStyleTwoYesNo) {
            setAttached(true);
        }
        // If the factory returned null, nothing is inflated and onRenderSuccess is never called.
        if (container == null && renderStyle != null) {
            // The layout is inflated with no parent, so it has not been laid out when the style
            // fills it.
            final View view = LayoutInflater.from(ctx).inflate(renderStyle.getLayoutId(), null);
            NativeAdInfo nativeAdInfo = new GdtNativeAdInfo(ad, nativeAd);
            renderStyle.render(ctx, view, nativeAdInfo);
            container = new NativeAdContainer(ctx);
            container.addView(view);

            // Binding needs both the container and the style's cached views, so it comes after
            // both exist. onRenderSuccess then hands the container to the host with this wrap's
            // adType.
            bindAdToView(ctx);
            listener.onRenderSuccess(container, adType);
        }
    }

    private void reportEvent(String eventId) {
        // Every event from this wrap goes out with the same "11" argument and this wrap's ad
        // config.
        GdtAdLoader.getInstance().reportAdRequest(eventId, "11", ad);
    }

    private void reportError(AdError e) {
        GdtAdLoader.getInstance().reportError("11", ad, e);
    }

    private void reportDuration(long duration) {
        GdtAdLoader.getInstance().reportLoadCost("11", ad, duration);
    }
}
