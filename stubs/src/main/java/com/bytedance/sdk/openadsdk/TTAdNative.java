/*
 * Stand-in for the Pangle (CSJ) SDK's TTAdNative: loads each kind of ad for a slot. Results come later
 * on the main thread. A load before TTAdSdk.init succeeded, without a context, or with no slot or code
 * id reports onError with a code and message; any other load delivers plain stand-in ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    /** Request error codes of this stand-in. */
    static final int ERROR_NOT_INIT = 40000;
    static final int ERROR_NO_CONTEXT = 40001;
    static final int ERROR_NO_CODE_ID = 40006;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * The stand-in answers at once, so the timeout (ms) is never reached and onTimeout is not
     * called.
     */
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        load(adSlot, listener, new Load() {
            @Override
            void fail(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void deliver() {
                listener.onSplashAdLoad(new TTSplashAd(context, adSlot));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        load(adSlot, listener, new Load() {
            @Override
            void fail(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void deliver() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                // There is no video file to fetch, so it counts as cached right away.
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        load(adSlot, listener, new Load() {
            @Override
            void fail(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void deliver() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd(adSlot));
                listener.onFullScreenVideoCached();
            }
        });
    }

    /**
     * Self-rendered feed ads: adCount video-mode ads whose video view is a plain view.
     */
    public void loadFeedAd(final AdSlot adSlot, final FeedAdListener listener) {
        load(adSlot, listener, new Load() {
            @Override
            void fail(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void deliver() {
                List<TTFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < adSlot.adCount; i++) {
                    ads.add(new TTFeedAd(context, adSlot));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener, StandInAds.IMAGE_MODE_LARGE_IMG, adSlot == null ? 1 : adSlot.adCount);
    }

    /**
     * Full-screen vertical video express ads for a draw (swipe) feed.
     */
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener, StandInAds.IMAGE_MODE_VIDEO_VERTICAL, adSlot == null ? 1 : adSlot.adCount);
    }

    /**
     * An interstitial express ad: one ad, shown with TTNativeExpressAd.showInteractionExpressAd.
     */
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAds(adSlot, listener, StandInAds.IMAGE_MODE_LARGE_IMG, 1);
    }

    private void loadExpressAds(final AdSlot adSlot, final NativeExpressAdListener listener,
                                final int imageMode, final int count) {
        load(adSlot, listener, new Load() {
            @Override
            void fail(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void deliver() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new TTNativeExpressAd(context, adSlot, imageMode));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    /**
     * One load request: its outcome, reported on the main thread, is either fail with the error
     * found when the request was made, or deliver.
     */
    private abstract static class Load implements Runnable {
        int error;

        abstract void fail(int code, String message);

        abstract void deliver();

        @Override
        public void run() {
            if (error != 0) {
                fail(error, errorMessage(error));
            } else {
                deliver();
            }
        }
    }

    /**
     * Checks the request now and posts its outcome to the main thread; a load without a listener
     * does nothing.
     */
    private void load(AdSlot adSlot, Object listener, Load load) {
        if (listener == null) {
            return;
        }
        load.error = checkRequest(adSlot);
        StandInAds.post(load);
    }

    /**
     * Returns 0 when the request can be served, otherwise its error code.
     */
    private int checkRequest(AdSlot adSlot) {
        if (!TTAdSdk.isInitSuccess()) {
            return ERROR_NOT_INIT;
        }
        if (context == null) {
            return ERROR_NO_CONTEXT;
        }
        if (adSlot == null || TextUtils.isEmpty(adSlot.codeId)) {
            return ERROR_NO_CODE_ID;
        }
        return 0;
    }

    private static String errorMessage(int code) {
        switch (code) {
            case ERROR_NOT_INIT:
                return "sdk not initialized";
            case ERROR_NO_CONTEXT:
                return "context is null";
            case ERROR_NO_CODE_ID:
                return "code id is empty";
            default:
                return "unknown error";
        }
    }
}
