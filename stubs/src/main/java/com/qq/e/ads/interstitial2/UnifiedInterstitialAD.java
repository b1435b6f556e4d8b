/*
 * Stand-in for the GDT (Tencent Youlianghui) ad SDK's com.qq.e.ads.interstitial2.UnifiedInterstitialAD.
 * loadAD() "loads" a picture interstitial and loadFullScreenAD() a full-screen video one, without a
 * network request. Showing opens a plain full-screen window with a "关闭" button on the activity; a
 * video one reports its video events to the media listener and "plays" for five seconds.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;
import com.qq.e.comm.util.StandInFullScreenAd;

import stubs.ads.StandInAdWindow;

public class UnifiedInterstitialAD extends StandInFullScreenAd {

    /** The SDK's AdPatternType values for a picture and for a video ad. */
    private static final int PATTERN_IMAGE = 1;
    private static final int PATTERN_VIDEO = 2;

    private final Activity activity;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;

    private int adPatternType;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        super(posId);
        this.activity = activity;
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
        load(activity, "activity", new Runnable() {
            @Override
            public void run() {
                adPatternType = patternType;
                if (listener != null) {
                    listener.onADReceive();
                    if (patternType == PATTERN_VIDEO) {
                        listener.onVideoCached();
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

    /**
     * Opens the same full-screen window as showFullScreenAD does; the SDK's show() presents a
     * picture interstitial in a half-screen window over the activity instead.
     */
    public void show(Activity activity) {
        showWindow(activity);
    }

    public void showFullScreenAD(Activity activity) {
        showWindow(activity);
    }

    private void showWindow(Activity showOn) {
        final boolean video = adPatternType == PATTERN_VIDEO;
        show(showOn, true, video ? StandInAds.VIDEO_MILLIS : 0, new StandInAdWindow.Events() {
            @Override
            public void onShow() {
                if (listener != null) {
                    listener.onADOpened();
                    listener.onADExposure();
                }
                if (video && mediaListener != null) {
                    mediaListener.onVideoInit();
                    mediaListener.onVideoLoading();
                    mediaListener.onVideoReady(StandInAds.VIDEO_MILLIS);
                    mediaListener.onVideoStart();
                }
            }

            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onADClicked();
                }
            }

            @Override
            public void onComplete() {
                if (mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
            }

            @Override
            public void onClose(boolean completed) {
                if (listener != null) {
                    listener.onADClosed();
                }
            }
        });
    }

    @Override
    protected void notifyError(AdError error) {
        if (listener != null) {
            listener.onNoAD(error);
        }
    }
}
