/*
 * Stand-in for the TopOn (AnyThink) SDK's NativeAd, under the obfuscated name the app's callers use:
 * one loaded native ad handed out by continue__2 (ATNative). continue__5 = renderAdView,
 * continue__8 = prepare, continue__9 = setNativeEventListener, continue__10 =
 * setDislikeCallbackListener, short__5 = onResume, final__5 = onPause, continue__13 = destroy.
 * The impression is reported once, when the prepared view is on screen and the ad is not paused;
 * clicks on the click views report a click, and the ExtraInfo close view reports a dislike.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

import ad.model.AdExtras;

public class this_ {

    /**
     * Network firm id handed to the renderer's createView; the stand-in source is no real network.
     */
    static final int NETWORK_FIRM_ID = 0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final com.anythink.nativead.final_.void_.continue__2 customNativeAd;
    private final AdExtras adInfo;
    private short__2 eventListener;
    private volatile__2 dislikeListener;
    private ATNativeAdView adView;
    private List<View> clickViews;
    private View closeView;
    private boolean impressed;
    private boolean paused;
    private boolean destroyed;

    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            reportImpression();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    this_(Context context, com.anythink.nativead.final_.void_.continue__2 customNativeAd, AdExtras adInfo) {
        this.context = context;
        this.customNativeAd = customNativeAd;
        this.adInfo = adInfo;
    }

    AdExtras getAdInfo() {
        return adInfo;
    }

    boolean isDestroyed() {
        return destroyed;
    }

    public void continue__9(short__2 listener) {
        this.eventListener = listener;
    }

    public void continue__10(volatile__2 listener) {
        this.dislikeListener = listener;
    }

    /**
     * renderAdView: the renderer creates and fills the ad's view, which then replaces whatever the
     * container held.
     */
    public void continue__5(ATNativeAdView view, void__2<com.anythink.nativead.final_.void_.continue__2> renderer) {
        if (destroyed) {
            return;
        }
        adView = view;
        View content = renderer.continue__5(context, NETWORK_FIRM_ID);
        renderer.continue__6(content, customNativeAd);
        if (content.getParent() != view) {
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            view.removeAllViews();
            view.addView(content);
        }
    }

    /**
     * prepare: binds the click views (the whole container when none are given) and the ExtraInfo
     * close view, and reports the impression once the container is on screen. layoutParams would
     * place a network's AdChoices view; the stand-in source has none.
     */
    public void continue__8(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (destroyed) {
            return;
        }
        unbind();
        adView = view;
        this.clickViews = clickViews == null || clickViews.isEmpty()
                ? Collections.<View>singletonList(view) : clickViews;
        for (View clickView : this.clickViews) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && eventListener != null) {
                        eventListener.continue__7(adView, adInfo);
                    }
                }
            });
        }
        com.anythink.nativead.final_.void_.continue__2.continue__3 extraInfo = customNativeAd.getExtraInfo();
        closeView = extraInfo != null ? extraInfo.getCloseView() : null;
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!destroyed && dislikeListener != null) {
                        dislikeListener.continue__5(adView, adInfo);
                    }
                }
            });
        }
        view.addOnAttachStateChangeListener(attachListener);
        if (view.isAttachedToWindow()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reportImpression();
                }
            });
        }
    }

    /**
     * onResume: an impression held back while paused is reported now.
     */
    public void short__5() {
        paused = false;
        reportImpression();
    }

    /**
     * onPause: no impression is reported until short__5.
     */
    public void final__5() {
        paused = true;
    }

    /**
     * destroy: unbinds the views and drops the listeners; the ATNative then reports no ready ad.
     */
    public void continue__13() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        unbind();
        eventListener = null;
        dislikeListener = null;
    }

    private void unbind() {
        if (clickViews != null) {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(null);
            }
            clickViews = null;
        }
        if (closeView != null) {
            closeView.setOnClickListener(null);
            closeView = null;
        }
        if (adView != null) {
            adView.removeOnAttachStateChangeListener(attachListener);
        }
    }

    private void reportImpression() {
        if (impressed || paused || destroyed || adView == null || !adView.isAttachedToWindow()) {
            return;
        }
        impressed = true;
        if (eventListener != null) {
            eventListener.void__5(adView, adInfo);
        }
    }
}
