/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsLoadManager: loads plain local ads. Each
 * load answers asynchronously on the main thread, with an error for a position id that is not
 * positive, otherwise with the number of ads asked for by the scene.
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {

    static final int ERROR_INVALID_POS_ID = 40004;
    static final String MSG_INVALID_POS_ID = "invalid posId";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        load(scene, listener, new Load() {
            @Override
            void fail(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            void deliver() {
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.getPosId()));
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        load(scene, listener, new Load() {
            @Override
            void fail(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            void deliver() {
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < adCount(scene); i++) {
                    ads.add(new KsFullScreenVideoAd(scene.getPosId()));
                }
                listener.onRequestResult(ads.size());
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        load(scene, listener, new Load() {
            @Override
            void fail(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            void deliver() {
                List<KsRewardVideoAd> ads = new ArrayList<>();
                for (int i = 0; i < adCount(scene); i++) {
                    ads.add(new KsRewardVideoAd(scene.getPosId()));
                }
                listener.onRequestResult(ads.size());
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
        load(scene, listener, new Load() {
            @Override
            void fail(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            void deliver() {
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < adCount(scene); i++) {
                    ads.add(new KsDrawAd(scene.getPosId()));
                }
                listener.onDrawAdLoad(ads);
            }
        });
    }

    /**
     * Answers at once, as the SDK does: the content page is only a fragment factory, so any
     * position id gives a page.
     */
    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(scene == null ? 0L : scene.getPosId());
    }

    /**
     * One load request, answered on the main thread: fail for a scene that is not valid by then,
     * otherwise deliver.
     */
    private abstract static class Load implements Runnable {
        KsScene requested;

        abstract void fail(int code, String msg);

        abstract void deliver();

        @Override
        public void run() {
            if (!isValid(requested)) {
                fail(ERROR_INVALID_POS_ID, MSG_INVALID_POS_ID);
                return;
            }
            deliver();
        }
    }

    /**
     * Posts the request to the main thread; a load without a listener does nothing.
     */
    private void load(KsScene scene, Object listener, Load load) {
        if (listener == null) {
            return;
        }
        load.requested = scene;
        mainHandler.post(load);
    }

    private static boolean isValid(KsScene scene) {
        return scene != null && scene.getPosId() > 0;
    }

    /**
     * At least one ad, e.g. a scene built without adNum gets one.
     */
    private static int adCount(KsScene scene) {
        return Math.max(1, scene.getAdNum());
    }
}
