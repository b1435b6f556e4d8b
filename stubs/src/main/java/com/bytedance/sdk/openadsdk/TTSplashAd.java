/*
 * Stand-in for the Pangle (CSJ) SDK's TTSplashAd: a splash whose view is a plain coloured label with a
 * "跳过" control. Once the view is on screen it reports onAdShow and counts down; the skip control ends
 * it with onAdSkip, the end of the countdown with onAdTimeOver. A tap on the view reports onAdClicked.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {

    private static final int COUNTDOWN_SECONDS = 5;

    private final Context context;
    private final AdSlot slot;
    private AdInteractionListener interactionListener;
    /** Kept as the SDK keeps it; a landing-page ad never downloads, so it is not called. */
    private TTAppDownloadListener downloadListener;
    private FrameLayout splashView;
    private TextView skipView;
    private int secondsLeft = COUNTDOWN_SECONDS;
    private boolean shown;
    private boolean ended;

    private final Runnable countdown = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                end(false);
            } else {
                skipView.setText(skipText());
                splashView.postDelayed(this, 1000);
            }
        }
    };

    TTSplashAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * The same view on every call; it is built on the first.
     */
    public View getSplashView() {
        if (splashView == null) {
            splashView = createView();
        }
        return splashView;
    }

    private FrameLayout createView() {
        final FrameLayout root = StandInAds.labelView(context, "广告\n" + StandInAds.title(slot),
                StandInAds.COLOR_SPLASH, 0);
        root.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended && interactionListener != null) {
                    interactionListener.onAdClicked(root, StandInAds.INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });

        skipView = new TextView(context);
        skipView.setText(skipText());
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x66000000);
        int padding = StandInAds.dp(context, 8);
        skipView.setPadding(padding * 2, padding, padding * 2, padding);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                end(true);
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        int margin = StandInAds.dp(context, 16);
        skipParams.setMargins(margin, margin, margin, margin);
        root.addView(skipView, skipParams);

        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (ended) {
                    return;
                }
                if (!shown) {
                    shown = true;
                    if (interactionListener != null) {
                        interactionListener.onAdShow(root, StandInAds.INTERACTION_TYPE_LANDING_PAGE);
                    }
                }
                // Put back on screen, the countdown goes on where it stopped.
                root.postDelayed(countdown, 1000);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                root.removeCallbacks(countdown);
            }
        });
        return root;
    }

    private String skipText() {
        return "跳过 " + secondsLeft;
    }

    /**
     * Ends the splash once: skipped by the user or run out.
     */
    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        splashView.removeCallbacks(countdown);
        if (interactionListener == null) {
            return;
        }
        if (skipped) {
            interactionListener.onAdSkip();
        } else {
            interactionListener.onAdTimeOver();
        }
    }
}
