package ads.model;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import ads.banner.BannerAdAdapter;
import app.ad.draw.DrawVideoAdListener;
import void_.short_.void_.interstitial.InterstitialAdListenerAdapter;
import void_.short_.void_.nativead.NativeAdCallback;
import ads.reward.RewardVideoAdapter;
import void_.short_.void_.splash.SplashFinishListener;
import app.ad.manager.AdManagerImpl;

public class AdManager {
    public static final String TAG = "ToAdManager";

    /**
     * The single instance comes from InstanceHolder, whose class initialization runs once even
     * when first calls are concurrent.
     */
    public static AdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AdManager() { }

    private AdManagerImpl engine = new AdManagerImpl();

    private boolean initialized;

    /**
     * initialized is set only after engine.init returns, so an exception there leaves every method
     * below a no-op. Calling init again runs engine.init again.
     */
    public void init() {
        engine.init();
        initialized = true;
    }


    /**
     * All four lookups return null before init, so callers must handle null as well as whatever
     * the engine returns.
     */
    public String resolveAdId(String slot) {
        if (!initialized) {
            return null;
        }
        return engine.getCachedConfig(slot);
    }

    public String getAdPlatform(String slot) {
        if (!initialized) {
            return null;
        }
        return engine.getConfigValue(slot);
    }

    public String resolveAdSourceId(String slot) {
        if (!initialized) {
            return null;
        }
        return engine.getExtraConfig(slot);
    }

    public List<AdSourceInfo> getAdSources(String slot) {
        if (!initialized) {
            return null;
        }
        return engine.getAdInfoList(slot);
    }


    /**
     * 【加载】 插屏广告
     *
     * @param context   上下文信息
     * @param adSlot    广告模型
     * @param listener 回调接口
     */
    public void loadInterstitialAd(Context context, AdSlot2 adSlot, InterstitialAdListenerAdapter listener) {
        // Before init, the load and preload methods return without touching the listener, so no
        // success or failure callback arrives.
        if (!initialized) {
            return;
        }
        this.engine.loadInterstitialAd(context, adSlot, listener);
    }

    /**
     * 【加载】  信息流 广告
     *
     * @param context  上下文信息
     * @param adSlot   广告模型
     * @param listener 回调接口
     */
    public void loadNativeAd(Context context, AdSlot2 adSlot, NativeAdCallback listener) {
        if (!initialized) {
            return;
        }
        this.engine.loadNativeAd(context, adSlot, listener);
    }

    /**
     * 【加载】  激励视频广告
     *
     * @param context  上下文信息
     * @param adSlot   广告模型
     * @param listener 回调接口
     */
    public void loadRewardVideoAd(Context context, AdSlot2 adSlot, RewardVideoAdapter listener) {
        if (!initialized) {
            return;
        }
        this.engine.loadRewardVideoAd(context, adSlot, listener);
    }

    /**
     * 【加载】 信息流模板广告
     *
     * @param context  上下文信息
     * @param adSlot   广告模型
     * @param listener 回调接口
     */
    public void loadExpressAd(Context context, AdSlot2 adSlot, BannerAdAdapter listener) {
        if (!initialized) {
            return;
        }
        this.engine.loadExpressAd(context, adSlot, listener);
    }

    /**
     * 【加载】 Draw 视频广告
     *
     * @param context  上下文信息
     * @param adSlot   广告模型
     * @param listener 回调接口
     */
    public void loadDrawVideoAd(Context context, AdSlot2 adSlot, DrawVideoAdListener listener) {
        if (!initialized) {
            return;
        }
        this.engine.loadDrawVideoAd(context, adSlot, listener);
    }

    /**
     * 【预加载】激励视频广告
     *
     * @param context 上下文信息
     * @param slot   广告模型
     */
    public void preloadRewardVideoAd(Context context, AdSlot2 slot) {
        if (!initialized) {
            return;
        }
        this.engine.preloadRewardVideoAd(context, slot);
    }

    /**
     * 【预加载】插屏广告
     *
     * @param context 上下文信息
     * @param slot   广告模型
     */
    public void preloadInterstitialAd(Context context, AdSlot2 slot) {
        if (!initialized) {
            return;
        }
        this.engine.preloadInterstitialAd(context, slot);
    }

    /**
     * 【预加载】原生广告
     *
     * @param context 上下文信息
     * @param slot   广告模型
     */
    public void preloadNativeAd(Context context, AdSlot2 slot) {
        if (!initialized) {
            return;
        }
        this.engine.preloadNativeAd(context, slot);
    }

    /**
     * 【预加载】模板广告
     *
     * @param context 上下文信息
     * @param slot   广告模型
     */
    public void preloadExpressAd(Context context, AdSlot2 slot) {
        if (!initialized) {
            return;
        }
        this.engine.preloadExpressAd(context, slot);
    }


    /**
     * 【加载】激励视频广告，the name the screens use for loadRewardVideoAd.
     *
     * @param context  上下文信息
     * @param adSlot   广告模型
     * @param listener 回调接口
     */
    public void loadAdWithListener(Context context, AdSlot2 adSlot, RewardVideoAdapter listener) {
        loadRewardVideoAd(context, adSlot, listener);
    }

    /**
     * 【预加载】激励视频广告，the name the screens use for preloadRewardVideoAd.
     *
     * @param context 上下文信息
     * @param adSlot  广告模型
     */
    public void loadAd(Context context, AdSlot2 adSlot) {
        preloadRewardVideoAd(context, adSlot);
    }

    /**
     * 【加载】插屏(全屏视频)广告，the name the screens use for loadInterstitialAd.
     *
     * @param context  上下文信息
     * @param adSlot   广告模型
     * @param listener 回调接口
     */
    public void showAdWithListener(Context context, AdSlot2 adSlot, InterstitialAdListenerAdapter listener) {
        loadInterstitialAd(context, adSlot, listener);
    }

    /**
     * 【预加载】插屏(全屏视频)广告，the name the screens use for preloadInterstitialAd.
     *
     * @param context 上下文信息
     * @param adSlot  广告模型
     */
    public void showAd(Context context, AdSlot2 adSlot) {
        preloadInterstitialAd(context, adSlot);
    }

    /**
     * 【预加载】原生广告，the name the screens use for preloadNativeAd, e.g. when the shown ad
     * closes, so that the slot's next one is ready.
     *
     * @param context 上下文信息
     * @param adSlot  广告模型
     */
    public void closeAd(Context context, AdSlot2 adSlot) {
        preloadNativeAd(context, adSlot);
    }

    /**
     * 【展示】退出广告
     *
     * @param activity 展示广告的Activity
     * @param finishListener 广告关闭后的结束接口
     */
    public void bindActivity(Activity activity, SplashFinishListener finishListener) {
        // Before init, finishListener is never called, so a caller waiting on it to leave the
        // screen gets no signal.
        if (!initialized) {
            return;
        }
        this.engine.showExitAd(activity,finishListener);

    }

    /**
     * Loaded when getInstance first runs, which is also when the AdManagerImpl field is
     * constructed.
     */
    static final class InstanceHolder {
        static final AdManager INSTANCE = new AdManager();
    }

}
