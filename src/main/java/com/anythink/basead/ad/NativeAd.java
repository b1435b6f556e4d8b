/*
 * Presents a native ad offer through text and image getters that read the inherited offer.
 * Registering views starts viewability tracking and attaches one shared click listener. An
 * impression from the tracker leads to trackShow, which records a frequency-cap impression, sends
 * a report and notifies the listener, at most once per instance. A click notifies the listener and
 * then passes to a click handler, which forwards its deeplink result back to the listener.
 */
package com.anythink.basead.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.basead.cache.FrequencyCapManager;
import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.core.common.config.AdRequestInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import adsdk.core.common.AdClickHandler;
import adsdk.core.common.AdEventInfo;
import adsdk.core.common.AdEventReporter;

/**
 * Native ad that exposes attributes about the ad like title, description, images and
 * call to action text.
 */
public final class NativeAd extends BaseAd {

    private final String TAG = NativeAd.class.getSimpleName();
    View adView;
    AdInteractionListener listener;
    View.OnClickListener clickListener;
    adsdk.core.common.viewability.ViewabilityHelper viewabilityHelper;
    AdClickHandler clickHandler;
    /**
     * Set on the first impression and never cleared, not even by destroy, so re-registering views
     * reports no second show.
     */
    boolean shown;

    public NativeAd(Context context, AdRequestInfo requestInfo, String unitId , boolean debugMode) {
        super(context, requestInfo, unitId, debugMode);
        // Every registered view shares this one listener, which reads the listener and offer
        // fields at click time, so setListener may be called after registration.
        clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Built on the first click and reused after that; destroy nulls it, so a later
                // click builds a new one.
                if(clickHandler == null) {
                    clickHandler = new AdClickHandler(context, NativeAd.this.requestInfo, offer);
                }

                if (listener != null) {
                    listener.onAdClick();
                }
                // Only the deeplink result is passed on to the listener; the start and end hooks
                // do nothing.
                clickHandler.handleClick(new AdEventInfo(NativeAd.this.requestInfo.requestId, ""), new AdClickHandler.ClickCallback() {
                    @Override
                    public void onDeeplinkResult(boolean isSuccess) {
                        if(listener != null) {
                            listener.onDeeplinkCallback(isSuccess);
                        }
                    }

                    @Override
                    public void onClickStart() {

                    }

                    @Override
                    public void onClickEnd() {

                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    private static View createEmptyView() {
       return null;
    }


    private void trackShow() {
        // 如果 show 监听已经回调，不重复回调
        if (shown)  return;

        // The flag is set before the record, the report and the callback, so a later impression
        // callback returns early.
        shown = true;
       FrequencyCapManager.getInstance(context).recordImpression(offer);
        AdEventReporter.report(8, offer, new AdEventInfo(requestInfo.requestId, ""));
        if(listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Remembers the view and starts impression tracking on it. The helper takes the view's context
     * on the first attach and is reused for later ones, so each register call starts tracking on
     * the newly given view.
     */
    private void attachView(View view) {
        adView = view;
        adsdk.core.common.viewability.ImpressionListener adShowListener = new adsdk.core.common.viewability.ImpressionListener() {
            @Override
            public void onImpression() {
                trackShow();
            }
        };

        if (viewabilityHelper == null) {
            viewabilityHelper = new adsdk.core.common.viewability.ViewabilityHelper(view.getContext());
        }

        viewabilityHelper.startTracking(view, adShowListener);
    }

    /**
     * Call to stop viewability tracking.
     */
    public void stopTracking() {
        if (viewabilityHelper != null) {
            viewabilityHelper.stopTracking();
        }
    }

    public void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The title to display for the ad.
     */
    public String getTitle() {
        // Returns an empty string rather than null when no offer is present; the other getters
        // follow the same rule.
        if(offer != null) {
            return offer.getTitle();
        }
        return "";
    }

    /**
     * The description to display for the ad.
     */
    public String getDescription() {
        if(offer != null) {
            return offer.getDescription();
        }
        return "";
    }

    public String getIconUrl() {
        if(offer != null) {
            return offer.getIconUrl();
        }
        return "";
    }

    /**
     * The cover image to display for this ad.
     */

    public String getImageUrl(){
        if(offer != null) {
            return offer.getImageUrl();
        }
        return "";
    }

    /**
     * The call to action text for this ad.
     */
    public String getButtonText() {
        if(offer != null) {
            return offer.getButtonText();
        }
        return "";
    }

    /**
     * 广告展示方下载应用名称.
     */
    public String getAdvertiser() {
        if(offer != null) {
            return offer.getAdvertiser();
        }
        return "";
    }

    @Override
    public void setExtras(Map<String, Object> extraMap) {
    }

    /**
     * Call to register view for tracking purposes.
     */
    public void registerClickViews(View view, List<View> clickableViews) {
         // The root view is always tracked for impressions. A null list makes the root itself
         // clickable; otherwise only the listed views get the click listener.
         attachView(view);
        if(clickableViews != null) {
            for (View v: clickableViews) {
                v.setOnClickListener(clickListener);
            }
        } else {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * 展现监听点击事件
     */
    public void registerClickView(View clickableView) {
        // Tracks the given view for impressions, then hands the click listener down to its leaf
        // views.
        attachView(clickableView);
         setClickListenerRecursive(clickableView, clickListener);

    }

     /**
      * Only views that are not groups receive the listener, so a ViewGroup, including the root,
      * gets none itself, and an empty group gets nothing.
      */
     private void setClickListenerRecursive(View view, View.OnClickListener listener) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setClickListenerRecursive(group.getChildAt(i), listener);
            }
        } else {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Stops tracking before dropping the helper. Click listeners already set on views stay
     * attached, but they no longer notify any interaction listener.
     */
    public void destroy() {
        stopTracking();
        listener = null;
        clickHandler = null;
        viewabilityHelper = null;
    }

}
