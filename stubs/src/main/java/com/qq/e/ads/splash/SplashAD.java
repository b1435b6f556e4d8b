/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.splash.SplashAD, a full-screen
 * splash ad shown in the app's container. fetchAdOnly() "loads" the ad without a network request;
 * showAd() puts a plain coloured view with a "跳过" (skip) control into the container and counts
 * down five seconds, ending with onADDismissed() on skip or when the time is over.
 */
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

public class SplashAD {

    private static final long COUNTDOWN_MILLIS = 5000L;
    private static final long TICK_MILLIS = 1000L;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean loaded;
    private long expireTimestamp;
    private boolean shown;
    private boolean dismissed;
    private long millisLeft;
    private View adView;
    private TextView skipView;

    public SplashAD(Context context, String posId, SplashADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Loads without showing. onADLoaded (with the expiry time on SystemClock.elapsedRealtime()) or
     * onNoAD follows on the main thread.
     */
    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.loadError(context, "context", posId);
                if (error != null) {
                    notifyNoAD(error);
                } else {
                    loaded = true;
                    expireTimestamp = SystemClock.elapsedRealtime() + StandInAds.VALID_MILLIS;
                    if (listener != null) {
                        listener.onADLoaded(expireTimestamp);
                    }
                }
            }
        });
    }

    /**
     * Shows the fetched ad in the container: onADPresent, onADExposure, then onADTick each second
     * until onADDismissed.
     */
    public void showAd(ViewGroup container) {
        if (container == null) {
            notifyNoAD(StandInAds.paramsError("container is null"));
            return;
        }
        AdError error = StandInAds.showError(loaded, shown, expireTimestamp);
        if (error != null) {
            notifyNoAD(error);
            return;
        }
        shown = true;
        Context viewContext = container.getContext();
        FrameLayout root = StandInAds.adView(viewContext, StandInAds.title(posId));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed && listener != null) {
                    listener.onADClicked();
                }
            }
        });
        skipView = StandInAds.corner(viewContext, "");
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(skipView);
        adView = root;
        container.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        millisLeft = COUNTDOWN_MILLIS;
        updateSkipText();
        if (listener != null) {
            listener.onADPresent();
            listener.onADExposure();
        }
        handler.postDelayed(tick, TICK_MILLIS);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (dismissed) {
                return;
            }
            millisLeft -= TICK_MILLIS;
            if (millisLeft <= 0) {
                dismiss();
                return;
            }
            updateSkipText();
            if (listener != null) {
                listener.onADTick(millisLeft);
            }
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private void updateSkipText() {
        skipView.setText("跳过 " + (millisLeft + TICK_MILLIS - 1) / TICK_MILLIS);
    }

    /**
     * Ends the ad once: stops the countdown, takes the view out of the container and reports
     * onADDismissed.
     */
    private void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        handler.removeCallbacks(tick);
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (listener != null) {
            listener.onADDismissed();
        }
    }

    private void notifyNoAD(AdError error) {
        if (listener != null) {
            listener.onNoAD(error);
        }
    }
}
