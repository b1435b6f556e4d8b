/*
 * Stand-in for the Pangle (CSJ) SDK's TTNativeExpressAd: a template ad whose rendered view is a plain
 * coloured label of the slot's express size. render() reports onRenderSuccess with that view; the view
 * reports onAdShow the first time it is on screen and onAdClicked when tapped. An interstitial express
 * ad shows the same view in a full-screen window with a "关闭" button.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import stubs.ads.StandInAdWindow;

public class TTNativeExpressAd {

    private final Context context;
    private final AdSlot slot;
    private final int imageMode;
    private ExpressAdInteractionListener interactionListener;
    /** Kept as the SDK keeps it; a landing-page ad never downloads, so it is not called. */
    private TTAppDownloadListener downloadListener;
    private FrameLayout expressView;
    private boolean shown;

    TTNativeExpressAd(Context context, AdSlot slot, int imageMode) {
        this.context = context;
        this.slot = slot;
        this.imageMode = imageMode;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /**
         * width and height are in dp.
         */
        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return StandInAds.INTERACTION_TYPE_LANDING_PAGE;
    }

    /**
     * Reports the result later on the main thread, as the SDK's template rendering does.
     */
    public void render() {
        // Rendering always succeeds here, so onRenderFail is never called, unlike the SDK, which
        // reports failed template rendering through it.
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                View view = obtainView();
                if (interactionListener != null) {
                    interactionListener.onRenderSuccess(view, slot.expressViewAcceptedWidth,
                            slot.expressViewAcceptedHeight);
                }
            }
        });
    }

    /**
     * Shows the ad in a full-screen window over the activity; "关闭" closes it. Without a live
     * activity nothing is shown.
     */
    public void showInteractionExpressAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The listener has no close callback, so "关闭" only closes the window.
        StandInAdWindow.show(activity, obtainView(), new StandInAdWindow.Events() {
        });
    }

    /**
     * Drops the listeners: the ad reports nothing more.
     */
    public void destroy() {
        interactionListener = null;
        downloadListener = null;
    }

    private View obtainView() {
        if (expressView != null) {
            return expressView;
        }
        final FrameLayout view = StandInAds.labelView(context, "广告\n" + StandInAds.title(slot),
                StandInAds.COLOR_NATIVE, slot.expressViewAcceptedHeight);
        view.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(view, getInteractionType());
                }
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                if (interactionListener != null) {
                    interactionListener.onAdShow(view, getInteractionType());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The show is reported once per ad; leaving the screen reports nothing.
            }
        });
        expressView = view;
        return view;
    }
}
