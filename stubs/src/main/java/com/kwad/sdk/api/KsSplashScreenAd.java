/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsSplashScreenAd: a splash ad shown as a
 * Fragment holding a plain frame with the ad's title and a "跳过" control that counts down.
 * Callbacks: show start when the view is created, a click when the frame is tapped, then either
 * skipped (the control is tapped) or show end (the countdown runs out). A second fragment of an
 * ad that has already been shown reports a show error instead.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class KsSplashScreenAd {

    static final int ERROR_ALREADY_SHOWN = 40006;
    private static final int SHOW_SECONDS = 5;

    private final String title;
    private boolean shown;

    KsSplashScreenAd(long posId) {
        this.title = StandInUi.title(posId);
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extraMsg);

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    /**
     * Enabled until shown: each loaded ad is shown once.
     */
    public boolean isAdEnable() {
        return !shown;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.ad = this;
        fragment.listener = listener;
        return fragment;
    }

    /**
     * Public with a no-argument constructor, as fragments must be. One that the system recreates
     * on its own has no ad and shows an empty frame without callbacks.
     */
    public static class SplashFragment extends Fragment {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private KsSplashScreenAd ad;
        private SplashScreenAdInteractionListener listener;
        private TextView skipView;
        private int secondsLeft = SHOW_SECONDS;
        private boolean started;
        private boolean finished;

        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                secondsLeft--;
                if (secondsLeft <= 0) {
                    finish(false);
                } else {
                    skipView.setText(skipText());
                    handler.postDelayed(this, 1000L);
                }
            }
        };

        public SplashFragment() {
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Context context = inflater.getContext();
            if (ad == null) {
                FrameLayout empty = new FrameLayout(context);
                empty.setBackgroundColor(StandInUi.AD_BACKGROUND);
                return empty;
            }
            FrameLayout root = StandInUi.adFrame(context, "广告\n" + ad.title);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!finished && listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            skipView = StandInUi.control(context, skipText());
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(true);
                }
            });
            root.addView(skipView, StandInUi.topEnd(context));
            return root;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (ad == null || finished) {
                return;
            }
            if (started) {
                // The view was recreated: the countdown goes on from where it stopped.
                handler.postDelayed(tick, 1000L);
                return;
            }
            if (ad.shown) {
                finished = true;
                if (listener != null) {
                    listener.onAdShowError(ERROR_ALREADY_SHOWN, "splash ad already shown");
                }
                return;
            }
            ad.shown = true;
            started = true;
            if (listener != null) {
                listener.onAdShowStart();
            }
            handler.postDelayed(tick, 1000L);
        }

        @Override
        public void onDestroyView() {
            handler.removeCallbacks(tick);
            skipView = null;
            super.onDestroyView();
        }

        private String skipText() {
            return "跳过 " + secondsLeft;
        }

        private void finish(boolean skipped) {
            if (finished) {
                return;
            }
            finished = true;
            handler.removeCallbacks(tick);
            if (listener == null) {
                return;
            }
            if (skipped) {
                listener.onSkippedAd();
            } else {
                listener.onAdShowEnd();
            }
        }
    }
}
