/*
 * Stand-in for the TopOn (AnyThink) SDK's ATSplashAd, under the name the app's callers import.
 * fetchAd() "loads" without a network request and answers on the main thread; show() puts a plain
 * coloured view with a "跳过" (skip) control into the container and counts down five seconds,
 * ending with onAdDismiss on skip or when the time is over. getAdInfo() = checkAdStatus().
 */
package ad.sdk.splash.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import ad.model.AdErrorFactory;
import ad.model.AdExtras;
import ad.model.AdStatusInfo;

public class AtSplashAd {

    private static final long COUNTDOWN_MILLIS = 5000L;
    private static final long TICK_MILLIS = 1000L;

    private final Context context;
    private final String placementId;
    private final AtSplashAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Object> extras = new HashMap<>();

    private boolean loading;
    private boolean loaded;
    private boolean shown;
    private boolean dismissed;
    private long millisLeft;
    private AdExtras adInfo;
    private View adView;
    private TextView skipView;

    /**
     * requestInfo stands for the SDK's default-network request info; the stand-in does not use it.
     * fetchAdTimeout is the longest wait for a load; the stand-in answers at once, so it never
     * runs out.
     */
    public AtSplashAd(Context context, String placementId, Object requestInfo, AtSplashAdListener listener,
                      int fetchAdTimeout) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Local extras; key_width / key_height (pixels) size the shown view, which otherwise fills the
     * container.
     */
    public void setExtras(Map<String, Object> localExtras) {
        extras.clear();
        if (localExtras != null) {
            extras.putAll(localExtras);
        }
    }

    /**
     * Loads the ad: onAdLoaded, or onNoAdError for a missing context or placement id, follows on
     * the main thread.
     */
    public void fetchAd() {
        if (loading || loaded) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (context == null) {
                    notifyError("3001", "context is null");
                } else if (TextUtils.isEmpty(placementId)) {
                    notifyError("3002", "placementId is empty");
                } else {
                    loaded = true;
                    adInfo = AdExtras.create(null);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            }
        });
    }

    /**
     * A loaded splash can be shown once.
     */
    public boolean isReady() {
        return loaded && !shown;
    }

    public AdStatusInfo getAdInfo() {
        return new AdStatusInfo(loading, isReady(), adInfo);
    }

    /**
     * Shows the ad in the container: onAdShow, then the countdown until onAdDismiss.
     */
    public void show(Activity activity, ViewGroup container) {
        if (activity == null || container == null) {
            notifyError("4001", activity == null ? "activity is null" : "container is null");
            return;
        }
        if (!isReady()) {
            notifyError("4002", "ad is not ready");
            return;
        }
        shown = true;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.rgb(0xBB, 0xDE, 0xFB));
        TextView label = new TextView(activity);
        label.setText("广告\nstand-in ad " + placementId);
        label.setTextColor(Color.DKGRAY);
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissed && listener != null) {
                    listener.onAdClick(adInfo);
                }
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        skipView = new TextView(activity);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad, pad * 3, pad * 2, pad);
        root.addView(skipView, skipParams);
        adView = root;
        container.addView(root, new ViewGroup.LayoutParams(sizeExtra("key_width"), sizeExtra("key_height")));
        millisLeft = COUNTDOWN_MILLIS;
        updateSkipText();
        if (listener != null) {
            listener.onAdShow(adInfo);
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
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    private void updateSkipText() {
        skipView.setText("跳过 " + (millisLeft + TICK_MILLIS - 1) / TICK_MILLIS);
    }

    /**
     * Ends the ad once: stops the countdown, takes the view out of the container and reports
     * onAdDismiss.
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
            listener.onAdDismiss(adInfo);
        }
    }

    private int sizeExtra(String key) {
        Object value = extras.get(key);
        if (value instanceof Integer && (Integer) value > 0) {
            return (Integer) value;
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void notifyError(String code, String msg) {
        if (listener != null) {
            listener.onNoAdError(AdErrorFactory.create(code, "", msg));
        }
    }
}
