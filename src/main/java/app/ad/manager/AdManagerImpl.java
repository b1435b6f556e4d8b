/*
 * Routes ad requests built from slot descriptions to the AdManager SDK singleton and adapts its
 * callbacks to the app's listener types. Each load or preload method turns an AdSlot2 into an
 * AdConfig whose builder type string selects the ad kind. It then calls one AdManager entry point
 * and wraps the returned ad in a presenter handed to the listener. Preload variants pass a null
 * listener, so their results are dropped. Reward video loads may be redirected into the
 * interstitial path by a hook config or a per-scene setting. init must run first so the
 * exit-splash switch is fetched; until its response arrives, showExitAd treats the switch as off.
 */
package app.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.banner.BaseAdWrap;
import com.to.adsdk.fullscreen.AlwaysReadyAdWrap;
import com.to.adsdk.fullscreen.BaseInterstitialWrap;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.adsdk.ad.render.RenderAdWrapper;
import com.to.adsdk.ad.render.RenderListener;
import com.to.adsdk.ad.reward.AbstractRewardAd;
import com.to.adsdk.ad.reward.DirectRewardAd;
import com.to.adsdk.callback.SimpleAdCallback;
import com.to.adsdk.loader.AdResultFactory;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.MachineUtils;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.SdkApi;
import com.to.base.network2.Callback2;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ads.model.AdError2;
import ads.model.AdSlot2;
import ads.model.AdSourceInfo;
import ads.model.AdTraceInfo;
import ads.banner.BannerAd;
import ads.banner.BannerAdAdapter;
import app.ad.draw.DrawVideoAdListener;
import void_.short_.void_.forwarding.AdEventForwarder;
import void_.short_.void_.interstitial.InterstitialAdListenerAdapter;
import void_.short_.void_.interstitial.InterstitialAdPresenter;
import void_.short_.void_.nativead.NativeAdCallback;
import void_.short_.void_.nativead.NativeAdPresenter;
import ads.reward.RewardVideoAd;
import ads.reward.RewardVideoAdapter;
import void_.short_.void_.splash.ExitSplashAdActivity;
import void_.short_.void_.splash.SplashFinishListener;
import app.config.AdConfigManager;
import app.config.RewardVideoHookConfig;
import com.to.base.helper.AdConfigHelper;

public class AdManagerImpl {

    public static final String TAG = "ToAdManagerImpl";
    //广告对象缓存
    private Map<String, SoftReference<BannerAd>> adCache = new HashMap<String, SoftReference<BannerAd>>();
    //退出应该闪屏广告开关
    private boolean adSwitchOn = false;

    /**
     * Must be called before showExitAd can ever show the exit ad, because only this request's
     * response can set adSwitchOn to true.
     */
    public void init() {
        // 退出屏蔽闪屏开关获取
        fetchSwitchStatus();
    }

    private void fetchSwitchStatus() {
        // The request is asynchronous, so adSwitchOn changes only when the response arrives. A
        // failure or an unparseable body leaves the switch at its previous value, which is false
        // unless an earlier response turned it on.
        SdkApi.getExitAdConfig(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt yields 0 when status is absent, so only an explicit status of 1
                    // enables the switch; a body of {"status":2} or {} turns it off.
                    int result = object.optInt("status");
                    adSwitchOn = result == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure3(int code, String response) {

            }
        });
    }

    /**
     * 预加载激励视频广告
     *
     * @param activity 上下文
     * @param slot     广告位信息
     */
    public void preloadRewardVideoAd(Context activity, AdSlot2 slot) {
        LogUtils.debug("ToSdk", TAG, "preloadRewardVideoAd");
        // A null slot is ignored silently here and again in the internal method, and no callback
        // is made.
        if (slot == null) return;
        loadRewardVideoAdInternal(activity, slot, true, null);
    }


    /**
     * The slot is not null-checked here, but loadRewardVideoAdInternal returns early on null
     * without notifying the listener.
     */
    public void loadRewardVideoAd(Context activity, AdSlot2 slot, RewardVideoAdapter rewardVideoListener) {
        LogUtils.debug("ToSdk", TAG, "loadRewardVideoAd");
        loadRewardVideoAdInternal(activity, slot, false, rewardVideoListener);
    }

    /**
     * Picks one of four routes in a fixed order: the global skip switch, a per-slot hook redirect,
     * scene-enabled wrapping into the interstitial flow, and finally a direct reward request
     * through AdManager.loadAd. Each earlier route ends in a return or an exclusive branch, so
     * exactly one route runs. The listener is null for preloads, so every callback is guarded.
     */
    private void loadRewardVideoAdInternal(Context activity, AdSlot2 slot, boolean preload, RewardVideoAdapter rewardVideoAdListener) {
        if (slot == null) return;
        final String originId = slot.getSlotId();
        final String unitId = slot.getSceneName();
        // The slot id travels in the user-agent field and the scene name becomes the unit id; the
        // skip path reads the id back through getUserAgent.
        AdConfig config = new AdConfig.Builder("14").setUserAgent(originId).setPreload(preload).setUnitId(unitId).build();
        // With this switch on, no request is made. A non-null listener still gets a synchronous
        // onLoaded with hasFill false and a RewardVideoAd around a DirectRewardAd, so the caller's
        // load flow completes.
        if (AdConfigManager.isBaiduSwitchOn()) {
            LogUtils.debug("ToSdk", TAG, "loadRewardVideoAdInternal", "skipAd");
            if (rewardVideoAdListener != null) {
                AdTraceInfo traceInfo = AdResultFactory.buildErrorResult(config.getUserAgent(), unitId);
                rewardVideoAdListener.onLoaded(new RewardVideoAd(new DirectRewardAd(config), rewardVideoAdListener), traceInfo, false);
            }
            return;
        }

        RewardVideoHookConfig hookConfig = AdConfigManager.getRewardVideoHookConfig();
        if (hookConfig != null) {
            // A non-empty hook scene id replaces the slot id. The request is rebuilt with the same
            // builder type "13" that loadInterstitialAdInternal uses, and the original id is kept
            // as the ad source.
            String hookSlotId = hookConfig.getHookSceneId(originId);
            if (!TextUtils.isEmpty(hookSlotId)) {
                AdConfig hookConfig2 = new AdConfig.Builder("13").setUserAgent(hookSlotId)
                        .setPreload(preload).setUnitId(unitId).build();
                hookConfig2.setAdSource(originId);
                loadHookedRewardVideoAd(activity, hookConfig2, rewardVideoAdListener);
                return;
            }
        }

        // This check runs only after the hook lookup found nothing; enabled scenes reuse the
        // interstitial path with the original slot.
        boolean isShellRewardVideoAd = AdConfigHelper.getInstance().isSceneEnabled(originId);
        if (isShellRewardVideoAd) {
            loadRewardVideoAdWrapped(activity, slot, preload, rewardVideoAdListener);
        } else {
            // Direct route: AdManager.loadAd delivers an AbstractRewardAd, which is wrapped
            // together with the same listener before onLoaded; onAdRequest is ignored.
            AdManager.getInstance().loadAd(activity, config, new AdLoadCallback<AbstractRewardAd>() {
                @Override
                public void onAdRequest(AdTraceInfo traceInfo) {

                }

                @Override
                public void onAdLoaded(AbstractRewardAd wrap, AdTraceInfo traceInfo, boolean hasFill) {
                    LogUtils.debug("ToSdk", TAG, "onRewardVideoAdLoad", hasFill);
                    if (rewardVideoAdListener != null) {
                        RewardVideoAd rewardVideoAd = new RewardVideoAd(wrap, rewardVideoAdListener);
                        rewardVideoAdListener.onLoaded(rewardVideoAd, traceInfo, hasFill);
                    }
                }

                @Override
                public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                    LogUtils.debug("ToSdk", TAG, "onError", error);
                    if (rewardVideoAdListener != null)
                        rewardVideoAdListener.onError(error, traceInfo);
                }
            });
        }
    }


    private void loadRewardVideoAdWrapped(Context activity, final AdSlot2 slot, final boolean preload, final RewardVideoAdapter rewardVideoAdListener) {
        // AdEventForwarder is passed where an InterstitialAdListenerAdapter is expected, so
        // interstitial callbacks flow through it toward the reward listener.
        // loadInterstitialAdInternal checks the skip switch again, though the caller already found
        // it off.
        AdEventForwarder adapter = new AdEventForwarder(rewardVideoAdListener);
        loadInterstitialAdInternal(activity, slot, preload, adapter);
    }

    private void loadHookedRewardVideoAd(Context activity, AdConfig config, final RewardVideoAdapter rewardVideoAdListener) {
        // The anonymous subclass adds a side effect on show only; every other event goes through
        // AdEventForwarder unchanged.
        AdEventForwarder listener = new AdEventForwarder(rewardVideoAdListener) {
            @Override
            public void onAdShow(AdTraceInfo traceInfo) {
                super.onAdShow(traceInfo);
                // 累计替换后的激励视频展示次数
                SharedPrefsWrapper prefs = SharedPrefsWrapper.getInstance("sp_name_common");
                // Read-modify-write of a persistent counter: a stored 4 becomes 5 on the next
                // show, and a missing key counts from 0, so the first show stores 1.
                prefs.setInt("sp_key_reward_video_hook_count",
                        prefs.getIntOr("sp_key_reward_video_hook_count", 0) + 1);
            }
        };
        // Goes straight to requestInterstitialAd and skips the switch check in
        // loadInterstitialAdInternal, which the caller has already performed.
        requestInterstitialAd(activity, config, listener);
    }


    /**
     * 加载插屏广告
     *
     * @param activity 上下文
     * @param slot     广告位信息
     * @param listener 广告监听器
     */
    public void loadInterstitialAd(Context activity, AdSlot2 slot, InterstitialAdListenerAdapter listener) {
        LogUtils.debug("ToSdk", TAG, "loadInterstitialAd");
        loadInterstitialAdInternal(activity, slot, false, listener);
    }


    public void preloadInterstitialAd(Context activity, AdSlot2 slot) {
        LogUtils.debug("ToSdk", TAG, "preloadRewardVideoAd");
        if (slot == null) return;
        loadInterstitialAdInternal(activity, slot, true, null);
    }

    /**
     * Mirrors the reward skip path. With the switch on, the listener receives an
     * InterstitialAdPresenter around an AlwaysReadyAdWrap with hasFill false, and no request is
     * sent.
     */
    private void loadInterstitialAdInternal(Context activity, AdSlot2 slot, boolean preload, InterstitialAdListenerAdapter listener) {
        if (slot == null) return;
        final String unitId = slot.getSceneName();
        AdConfig config = new AdConfig.Builder("13").setUserAgent(slot.getSlotId())
                .setPreload(preload).setUnitId(unitId).build();
        if (AdConfigManager.isBaiduSwitchOn()) {
            LogUtils.debug("ToSdk", TAG, "loadInterstitialAd", "skipAd");
            if (listener != null) {
                AdTraceInfo traceInfo = AdResultFactory.buildErrorResult(config.getUserAgent(), unitId);
                listener.onPresent(new InterstitialAdPresenter(new AlwaysReadyAdWrap(config), listener), traceInfo, false);
            }
            return;
        }
        requestInterstitialAd(activity, config, listener);
    }

    private void requestInterstitialAd(Context context, AdConfig config, final InterstitialAdListenerAdapter interstitialListener) {
        // Shared by plain interstitials, scene-wrapped reward videos and hooked reward videos. The
        // listener may be null for preloads, in which case results are only logged.
        AdManager.getInstance().showAd(context, config, new AdLoadCallback<BaseInterstitialWrap>() {
            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {

            }

            @Override
            public void onAdLoaded(BaseInterstitialWrap baseInterstitial, AdTraceInfo traceInfo, boolean hasFill) {
                LogUtils.debug("ToSdk", TAG, "onInterstitialAdLoaded", hasFill);
                if (interstitialListener != null) {
                    InterstitialAdPresenter adPresenter = new InterstitialAdPresenter(baseInterstitial, interstitialListener);
                    interstitialListener.onPresent(adPresenter, traceInfo, hasFill);
                }
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "onError", error);
                if (interstitialListener != null)
                    interstitialListener.onAdError(error, traceInfo);
            }
        });
    }

    /**
     * 加载模版广告
     *
     * @param activity 上下文
     * @param slot     广告位信息
     * @param listener 广告监听器
     */
    public void loadExpressAd(Context activity, AdSlot2 slot, BannerAdAdapter listener) {
        loadExpressAdInternal(activity, slot, false, listener);
    }

    public void preloadExpressAd(Context activity, AdSlot2 slot) {
        loadExpressAdInternal(activity, slot, true, null);
    }


    /**
     * Builds the express config from the slot and requests it through AdManager.displayAd. A
     * loaded wrapper becomes a BannerAd that holds the config, the wrapper and the listener; with
     * a null listener (preload), the result is dropped.
     */
    public void loadExpressAdInternal(Context activity, AdSlot2 slot, boolean preload, BannerAdAdapter bannerAdListener) {
        if (slot == null) return;
        final String originId = slot.getSlotId();
        final String unitId = slot.getSceneName();
        final AdConfig config = new AdConfig.Builder("12").setUserAgent(originId).setUnitId(unitId).setPreload(preload)
                .setWidth(slot.getMaxCount()).setHeight(slot.getWidth()).build();
        AdManager.getInstance().displayAd(activity, config, new AdLoadCallback<BaseAdWrap>() {
            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {

            }

            @Override
            public void onAdLoaded(BaseAdWrap wrap, AdTraceInfo traceInfo, boolean hasFill) {
                if (bannerAdListener != null) {
                    BannerAd bannerAd = new BannerAd(config, wrap, bannerAdListener);
                    bannerAdListener.onLoaded(bannerAd, traceInfo, hasFill);
                }
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                // Load errors go to the listener's onRefreshed, so that callback also carries
                // failures of the first load.
                if (bannerAdListener != null) bannerAdListener.onRefreshed(error, traceInfo);
            }
        });
    }


    public void loadNativeAd(Context mContext, AdSlot2 slot, NativeAdCallback adCallback) {
        loadNativeAdInternal(mContext, slot, false, adCallback);
    }

    public void preloadNativeAd(Context mContext, AdSlot2 slot) {
        loadNativeAdInternal(mContext, slot, true, null);
    }

    /**
     * Builds a type "11" config that carries more slot fields than the other formats, including a
     * platform config taken from slot.getListener(). The ad is loaded through AdManager.preloadAd;
     * a null callback discards the result.
     */
    public void loadNativeAdInternal(Context mContext, AdSlot2 slot, boolean preload, NativeAdCallback adCallback) {
        if (slot == null) return;
        final String originId = slot.getSlotId();
        final AdConfig config = new AdConfig.Builder("11").setUserAgent(originId)
                .setUnitId(slot.getSceneName()).setPreload(preload).setPriority(slot.getHeight())
                .setPlatformConfig(slot.getListener()).setTimeout(slot.getBackgroundColor())
                .setWidth(slot.getMaxCount()).setHeight(slot.getWidth()).build();
        AdManager.getInstance().preloadAd(mContext, config, new AdLoadCallback<NativeAdWrap>() {
            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {

            }

            @Override
            public void onAdLoaded(NativeAdWrap wrap, AdTraceInfo traceInfo, boolean hasFill) {
                LogUtils.debug("ToSdk", TAG, "loadNativeAd", originId);
                if (adCallback != null) {
                    NativeAdPresenter adPresenter = new NativeAdPresenter(wrap, adCallback);
                    adCallback.onAdReady(adPresenter, traceInfo, hasFill);
                }
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadNativeAd", "onError", error.toString(), originId);
                // The native callback receives only the error; unlike the other formats, the trace
                // info is not passed on.
                if (adCallback != null) adCallback.onAdError(error);
            }
        });
    }

    /**
     * Looks up the banner config for the unit id in AdConfigHelper; no request is made.
     */
    public String getCachedConfig(String unitId) {
        return AdConfigHelper.getInstance().getBannerConfig(unitId);
    }

    /**
     * Looks up the splash config for the unit id in AdConfigHelper.
     */
    public String getConfigValue(String unitId) {
        return AdConfigHelper.getInstance().getSplashConfig(unitId);
    }

    /**
     * Looks up the reward config for the unit id in AdConfigHelper.
     */
    public String getExtraConfig(String unitId) {
        return AdConfigHelper.getInstance().getRewardConfig(unitId);
    }


    public void showExitAd(Activity activity, SplashFinishListener listener) {
        // Both the remote switch and a valid activity are required. In every other case
        // onSplashFinish is called at once, so the caller's exit flow does not wait on an ad.
        if (adSwitchOn && MachineUtils.isActivityValid(activity)) {
            ExitSplashAdActivity.start(activity, listener);
        } else {
            LogUtils.debug("ToSdk", TAG, "退出应该闪屏广告开关为关!");
            if (listener != null) listener.onSplashFinish();
        }
    }

    //获取广告来源数据
    public List<AdSourceInfo> getAdInfoList(String unitId) {
        // Always returns a list, which is empty when the helper has no configs for the unit. Null
        // entries are skipped, so configs [a, null, b] give two AdSourceInfo items in the same
        // order.
        List<AdSourceInfo> adSourceInfos = new ArrayList<>();
        LinkedList<AdsConfig> adConfigs = AdConfigHelper.getInstance().loadAdConfigList(unitId);
        if (adConfigs != null) {
            for (AdsConfig item : adConfigs) {
                if (item != null) {
                    AdSourceInfo info = new AdSourceInfo(item);
                    adSourceInfos.add(info);
                }
            }
        }
        return adSourceInfos;
    }

    /**
     * Uses a type "15" config with no preload flag or size and requests it through
     * AdManager.loadRewardAd. Only errors and onAdRendered are handled, and a rendered wrapper is
     * passed on to be drawn.
     */
    public void loadDrawVideoAd(final Context mContext, AdSlot2 slot, final DrawVideoAdListener listener) {
        if (slot == null) return;
        final String originId = slot.getSlotId();
        final AdConfig config = new AdConfig.Builder("15").setUserAgent(originId)
                .setUnitId(slot.getSceneName()).build();
        AdManager.getInstance().loadRewardAd(mContext, config, new SimpleAdCallback() {
            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadDrawVideoAd", "toAdError", originId);
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onAdRendered(RenderAdWrapper wrap) {
                LogUtils.debug("ToSdk", TAG, "loadDrawVideoAd", "onDrawVideoAdLoad", originId);
                renderDrawVideoAd(mContext, wrap, listener);
            }
        });
    }

    private void renderDrawVideoAd(Context mContext, final RenderAdWrapper ad, final DrawVideoAdListener listener) {
        // Rendering hands Views to the listener, and Android views belong to the main thread. Off
        // the main thread the call is posted to the main looper, so the listener callbacks then
        // arrive asynchronously.
        boolean mainThread = ThreadUtils.isMainThread();
        LogUtils.debug("ToSdk", TAG, "renderDrawVideoAdViewOnUIThread", mainThread);
        if (mainThread) {
            showDrawVideoAd(mContext, ad, listener);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showDrawVideoAd(mContext, ad, listener);
                }
            });
        }
    }

    private void showDrawVideoAd(Context mContext, RenderAdWrapper ad, final DrawVideoAdListener listener) {
        // The render callbacks map onto DrawVideoAdListener: errors to onError, onRendered to
        // onExpose with the ad view, and clicks to onClick. With a null listener, rendering still
        // proceeds and the events are ignored.
        ad.render(mContext, new RenderListener() {
            @Override
            public void onError(AdError2 error) {
                if(listener!= null) listener.onError(error);
            }

            @Override
            public void onRendered(View view) {
                if (listener != null) {
                    listener.onExpose(view);
                }
            }

            @Override
            public void onAdClicked(View view) {
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

}
