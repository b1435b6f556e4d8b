/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.interstitial2.UnifiedInterstitialAD.
 * loadAD() "loads" a picture interstitial and loadFullScreenAD() a full-screen video one, without a
 * network request. Showing opens a plain full-screen window with a "关闭" button on the activity; a
 * video one reports its video events to the media listener and "plays" for five seconds.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

public class UnifiedInterstitialAD {

    /** The SDK's AdPatternType values for a picture and for a video ad. */
    private static final int PATTERN_IMAGE = 1;
    private static final int PATTERN_VIDEO = 2;

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialMediaListener mediaListener;

    private boolean loaded;
    private int adPatternType;
    private long expireTimestamp;
    private boolean shown;
    private boolean closed;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        load(PATTERN_IMAGE);
    }

    public void loadFullScreenAD() {
        load(PATTERN_VIDEO);
    }

    /**
     * onADReceive (then onVideoCached for a video ad) or onNoAD follow on the main thread.
     */
    private void load(final int patternType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AdError error = StandInAds.loadError(activity, "activity", posId);
                if (error != null) {
                    notifyNoAD(error);
                } else {
                    loaded = true;
                    shown = false;
                    adPatternType = patternType;
                    expireTimestamp = SystemClock.elapsedRealtime() + StandInAds.VALID_MILLIS;
                    if (listener != null) {
                        listener.onADReceive();
                        if (patternType == PATTERN_VIDEO) {
                            listener.onVideoCached();
                        }
                    }
                }
            }
        });
    }

    /**
     * 1 for a picture, 2 for a video ad; 0 before anything was loaded.
     */
    public int getAdPatternType() {
        return adPatternType;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Loaded, not shown yet and not expired.
     */
    public boolean isValid() {
        return loaded && !shown && SystemClock.elapsedRealtime() <= expireTimestamp;
    }

    public void show(Activity activity) {
        showWindow(activity);
    }

    public void showFullScreenAD(Activity activity) {
        showWindow(activity);
    }

    private void showWindow(Activity showOn) {
        if (showOn == null || showOn.isFinishing()) {
            notifyNoAD(StandInAds.paramsError("activity is null or finishing"));
            return;
        }
        AdError error = StandInAds.showError(loaded, shown, expireTimestamp);
        if (error != null) {
            notifyNoAD(error);
            return;
        }
        shown = true;
        closed = false;
        Dialog dialog = StandInAds.fullScreen(showOn, StandInAds.title(posId), true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!closed && listener != null) {
                            listener.onADClicked();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        close();
                    }
                });
        dialog.show();
        if (listener != null) {
            listener.onADOpened();
            listener.onADExposure();
        }
        if (adPatternType == PATTERN_VIDEO && mediaListener != null) {
            mediaListener.onVideoInit();
            mediaListener.onVideoLoading();
            mediaListener.onVideoReady(StandInAds.VIDEO_MILLIS);
            mediaListener.onVideoStart();
            handler.postDelayed(videoComplete, StandInAds.VIDEO_MILLIS);
        }
    }

    private final Runnable videoComplete = new Runnable() {
        @Override
        public void run() {
            if (!closed && mediaListener != null) {
                mediaListener.onVideoComplete();
            }
        }
    };

    private void close() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacks(videoComplete);
        if (listener != null) {
            listener.onADClosed();
        }
    }

    private void notifyNoAD(AdError error) {
        if (listener != null) {
            listener.onNoAD(error);
        }
    }
}
