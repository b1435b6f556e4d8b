/*
 * Binds one loaded native ad to a host view tree. Registering a view finds the OwnNativeAdView
 * inside the tree and saves a show record. It clears this request's cache entry and session, and
 * starts impression tracking. The first impression then records the show once and reports it.
 * Clicks on the registered views go through one shared listener to a click handler that is created
 * on first use, which also sends deeplink results. createMediaView can build a video view wrapped
 * in its own OwnNativeAdView and register it itself. destroy stops tracking and drops the view and
 * listener references.
 */
package com.anythink.basead.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.basead.listener.AdInteractionListener;
import com.anythink.basead.ui.MediaAdView;
import com.anythink.basead.ui.OwnNativeAdView;
import com.anythink.core.common.config.AbstractTrackUrlBuilder;
import com.anythink.core.common.config.AdRequestInfo;
import com.anythink.core.common.config.BaseAdConfig;
import com.anythink.core.common.config.ExpiringConfig;
import com.anythink.core.common.config.NativeSlotConfig;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import sdk.core.cache.store.AdCache;
import sdk.core.common.ClickHandler;
import sdk.core.common.EventInfo;
import sdk.core.common.EventTracker;
import sdk.core.common.impression.ImpressionListener;
import sdk.core.common.impression.ImpressionTracker;

public final class NativeAdPresenter {

    Context context;
    AdRequestInfo adConfig;
    AbstractTrackUrlBuilder adInfo;

    View adView;
    AdInteractionListener listener;
    /**
     * Set only by setSize and passed to MediaAdView.init, so setSize must be called before
     * createMediaView for the values to apply.
     */
    int shownFlag;
    int height;

    ClickHandler clickHandler;
    ImpressionTracker viewabilityTracker;
    OwnNativeAdView nativeAdView;
    /**
     * Makes recordShow run once per presenter, even when the tracker fires several impressions.
     */
    boolean shown;

    public NativeAdPresenter(Context context, AbstractTrackUrlBuilder adInfo, AdRequestInfo adConfig) {
        // The application context is kept, so the presenter does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.adInfo = adInfo;
        this.adConfig = adConfig;
    }

    private void recordShow() {
        if (shown) {
            return;
        }
        // shown is set before the view check, so an impression that arrives after destroy marks
        // the ad as shown without sending the event or the callback.
        shown = true;
        if (adInfo instanceof ExpiringConfig) {
            ClickRecordCache.getInstance().recordClick(context, ClickRecordCache.buildKey(adConfig.placementId, adConfig.requestId), adInfo, adConfig.adData);
        }

        if (nativeAdView != null) {
            EventInfo eventInfo = new EventInfo(adConfig.adSourceId, "");
            eventInfo.height = nativeAdView.getHeight();
            eventInfo.width = nativeAdView.getWidth();

            EventTracker.track(8, adInfo, eventInfo);

            if (listener != null) {
                listener.onAdShow();
            }
        }
    }

    /**
     * Called on every registration. The impression tracker is created once and reused, while the
     * show record and the cache and session clearing run again on each call. Tracking starts last,
     * after these side effects.
     */
    private void prepareView(View view) {
        adView = view;

        ImpressionListener imprListener = new ImpressionListener() {
            @Override
            public final void onImpression() {
                recordShow();
            }
        };

        if (viewabilityTracker == null) {
            viewabilityTracker = new ImpressionTracker(view.getContext());
        }

        if (adInfo instanceof ExpiringConfig) {
            ShowRecordHelper.getInstance().saveRecord(context, ShowRecordHelper.getInstance().createRecord(adConfig));
        }

        if (adInfo instanceof NativeSlotConfig) {
            // Drops this request's stored cache entry, so the ad cannot be served again once it is
            // bound to a view.
            AdCache.getInstance().removeEntry(adConfig.requestId, 66);

            com.anythink.core.common.AdSessionManager.getInstance().clear(context, ((NativeSlotConfig) adInfo).getSessionId());
        }

        viewabilityTracker.trackView(view, imprListener);
    }


    /**
     * Sets the display size values used by the media view.
     */
    public final void setSize(int flag, int height) {
        this.shownFlag = flag;
        this.height = height;
    }

    public final BaseAdConfig getAdData() {
        return adInfo;
    }

    /**
     * The text getters each return one fixed field of adInfo, or "" when adInfo is null: the title
     * comes from getToken, the description from getClickUrl, the call to action from
     * getDescription, the icon from getAdId, the image from getBannerUrl and the video from
     * getSize.
     */
    public final String getTitle() {
        return adInfo != null ? adInfo.getToken() : "";
    }

    public final String getDescription() {
        return adInfo != null ? adInfo.getClickUrl() : "";
    }

    public final String getCallToAction() {
        return adInfo != null ? adInfo.getDescription() : "";
    }

    public final String getIconUrl() {
        return adInfo != null ? adInfo.getAdId() : "";
    }

    public final String getImageUrl() {
        return adInfo != null ? adInfo.getBannerUrl() : "";
    }

    public final String getVideoUrl() {
        return adInfo != null ? adInfo.getSize() : "";
    }

    /**
     * Returns null unless the click URL is non-empty, videoAutoPlay is true and adInfo is a
     * NativeSlotConfig. On success the media view is wrapped full-size in an OwnNativeAdView, and
     * that wrapper is registered here.
     */
    public final View createMediaView(Context payload, boolean videoAutoPlay, boolean muteOnVideoPlay, MediaAdView.OnCloseViewListener listener) {
        if (TextUtils.isEmpty(adInfo.getClickUrl())) {
            return null;
        }
        if (videoAutoPlay) {
            if (adInfo instanceof NativeSlotConfig) {
                MediaAdView mediaAdView = new MediaAdView(payload, adInfo, adConfig.adData, muteOnVideoPlay, new MediaAdView.OnCloseViewListener() {
                    @Override
                    public final void onClickCloseView() {
                        // This refers to the method's listener parameter, which hides the
                        // presenter's field of the same name.
                        if (listener != null) {
                            listener.onClickCloseView();
                        }
                    }
                });
                mediaAdView.init(shownFlag, height);

                OwnNativeAdView ownMediaView = new OwnNativeAdView(context);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ownMediaView.addView(mediaAdView, layoutParams);

                // The wrapper already contains mediaAdView, so the non-empty-child check passes.
                // This call therefore starts impression tracking and attaches click listeners to
                // the media view's click views.
                registerClickViews(ownMediaView, mediaAdView.getClickViews());

                return ownMediaView;
            }

            return null;
        }
        return null;
    }

    public final void setListener(AdInteractionListener listener) {
        this.listener = listener;
    }


    /**
     * One listener is shared by every registered view. Clicks are ignored while nativeAdView is
     * null, that is before registration or after destroy, but they are still passed to the
     * analytics tracker. onAdClick is called before the click is handled.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public final void onClick(View view) {
            if (nativeAdView != null) {
                Context applicationContext = view.getContext().getApplicationContext();

                if (clickHandler == null) {
                    clickHandler = new ClickHandler(applicationContext, adConfig, adInfo);
                }

                if (listener != null) {
                    listener.onAdClick();
                }
                EventInfo eventInfo = new EventInfo(adConfig.adSourceId, "");
                eventInfo.height = nativeAdView.getHeight();
                eventInfo.width = nativeAdView.getWidth();
                // Passes along the click record kept by the host's OwnNativeAdView.
                eventInfo.clickRecord = nativeAdView.getAdClickRecord();
                clickHandler.handleClick(eventInfo, new ClickHandler.ClickCallback() {
                    @Override
                    public final void onDeeplinkResult(boolean status) {
                        if (listener != null) {
                            listener.onDeeplinkCallback(status);
                        }
                    }

                    @Override
                    public final void onClickStart() {

                    }

                    @Override
                    public final void onClickEnd() {

                    }
                });
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };


    /**
     * Registers the ad views and attaches the click listener.
     *
     * @param nativeAdView    should be the parent view including all ads displaying views
     * @param callToActionIds views that receive the click listener; the parent view is used when null
     */
    public final void registerClickViews(View nativeAdView, List<View> callToActionIds) {
        // Registration stops silently when no usable OwnNativeAdView is found, so no tracking
        // starts and no listener is attached.
        if (!findNativeAdView(nativeAdView)) {
            return;
        }
        prepareView(nativeAdView);
        // A null list puts the listener on the parent view, while an empty list attaches it to no
        // view at all.
        if (callToActionIds != null) {
            for (View v : callToActionIds) {
                v.setOnClickListener(clickListener);
            }
        } else {
            nativeAdView.setOnClickListener(clickListener);
        }
    }

    /**
     * Registers the ad views and attaches the click listener to every leaf view.
     *
     * @param nativeAdView should be the parent view including all ads displaying views
     */
    public final void registerView(View nativeAdView) {
        if (!findNativeAdView(nativeAdView)) {
            return;
        }
        prepareView(nativeAdView);
        // Only leaf views get the listener. The root and every ViewGroup, including an empty one,
        // get none.
        setClickListenerRecursive(nativeAdView, clickListener);
    }

    /**
     * Succeeds only with a found OwnNativeAdView that has at least one child, and stores that view
     * as the one used for size and click-record data.
     */
    private boolean findNativeAdView(View nativeAdView) {
        OwnNativeAdView[] outVews = new OwnNativeAdView[1];
        findNativeAdViewRecursive(outVews, nativeAdView);
        if (outVews[0] == null) {
            Log.i(com.anythink.core.common.util.Const.LOG_TAG, "Register View don't contain OwnNativeAdView.");
            return false;
        }

        if (outVews[0].getChildCount() == 0) {
            Log.i(com.anythink.core.common.util.Const.LOG_TAG, "OwnNativeAdView View don't contain any child views.");
            return false;
        }

        this.nativeAdView = outVews[0];
        return true;
    }


    private void findNativeAdViewRecursive(OwnNativeAdView[] outView, View nativeAdView) {
        if (nativeAdView instanceof ViewGroup) {
            // The search visits every view depth first and overwrites the result on each match, so
            // the last OwnNativeAdView visited wins. For example, an OwnNativeAdView nested inside
            // another is chosen over the outer one.
            if (nativeAdView instanceof OwnNativeAdView) {
                outView[0] = (OwnNativeAdView) nativeAdView;
            }

            ViewGroup viewGroup = (ViewGroup) nativeAdView;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                findNativeAdViewRecursive(outView, viewGroup.getChildAt(i));
            }
        }
    }


    /**
     * Walks the whole tree and sets the listener only on views that are not ViewGroups.
     */
    private void setClickListenerRecursive(View nativeAdView, View.OnClickListener clickListener) {
        if (nativeAdView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) nativeAdView;
            final int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setClickListenerRecursive(viewGroup.getChildAt(i), clickListener);
            }
        } else {
            nativeAdView.setOnClickListener(clickListener);
        }
    }

    public final void stopTracking() {
        if (viewabilityTracker != null) {
            viewabilityTracker.stop();
        }
    }

    /**
     * Tracking is stopped before the tracker is destroyed. adInfo and adConfig are kept, but
     * clicks become no-ops because nativeAdView is cleared.
     */
    public final void destroy() {
        stopTracking();
        adView = null;
        nativeAdView = null;
        listener = null;
        clickHandler = null;

        if (viewabilityTracker != null) {
            viewabilityTracker.destroy();
            viewabilityTracker = null;
        }
    }
}
