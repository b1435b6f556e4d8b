/*
 * Runs two splash ads in one container. loadSplash starts the first and, if the config allows,
 * loads the second alongside it, keeping the second once loaded. When the first is dismissed while
 * the Activity is not paused, checkShowSecondSplash swaps the second into the container; otherwise
 * the listener gets the dismissal directly. Shows of the second splash are counted per day in
 * TodaySpCache and checked against the config limit. hasCheckedShowSecond is never reset, so one
 * instance shows the second splash at most once.
 */
package void_.short_.void_.splash;

import android.app.Activity;
import android.view.ViewGroup;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import app.config.AdConfigManager;
import app.config.ConfigFlags;
import com.to.base.helper.SdkInitInfo;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.splash.AbstractSplashAdWrap;
import com.to.base.common.LogUtils;
import com.to.base.common.TodaySpCache;

public class DoubleSplashLoader {

    private static final String TAG = "DoubleSplashLoader";

    /**
     * 是否已检查过展示第二开屏
     */
    private boolean hasCheckedShowSecond;
    /**
     * 第二个开屏
     */
    private AbstractSplashAdWrap secondSplashAd;
    /**
     * 展示的监听器
     */
    private NativeAdCallback listener;
    /**
     * 是否是onPause
     */
    private boolean paused;

    /**
     * 第二开屏实例是否可用
     */
    private boolean canShowSecondSplash() {
        // Checks in order: global switch, config present, the flag for the day, then the daily
        // limit.
        if (!AdConfigManager.isDoubleSplashEnabled()) {
            LogUtils.debug("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        ConfigFlags remoteFlags = AdConfigManager.getDoubleSplashConfig();
        if (remoteFlags == null) {
            LogUtils.debug("ToSdk", TAG, "双开屏配置为空, 不展示");
            return false;
        }
        // On the SDK's first day the enabled flag applies; on later days showFlag applies.
        boolean enabled = SdkInitInfo.isFirstDay() ? remoteFlags.enabled : remoteFlags.showFlag;
        if (!enabled) {
            LogUtils.debug("ToSdk", TAG, "isSecondSplashCanUsed", "开关关闭");
            return false;
        }
        int limit = remoteFlags.limit;
        // A limit of zero or less means no cap. With limit 3, a count of 2 passes and a count of 3
        // blocks.
        if (limit > 0) {
            int showTimes = TodaySpCache.getTodayInt("sp_key_double_splash_show_times", 0);
            if (showTimes >= limit) {
                LogUtils.debug("ToSdk", TAG, "isSecondSplashCanUsed", "次数超过限制", limit);
                return false;
            }
        }
        return true;
    }

    /**
     * Activity onResume调用
     */
    public void onResume() {
        paused = false;
    }

    /**
     * 加载第二开屏
     */
    private void loadSecondSplash(Activity activity, AdConfig adInfo, ViewGroup container) {
        if (adInfo == null) {
            LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "adInfo = null", "关闭第二闪屏");
            return;
        }
        // The same check runs again at show time, so the daily limit can still block a second
        // splash that has already loaded.
        if (!canShowSecondSplash()) {
            return;
        }
        // Shares the first splash's container. Its events reach the listener only once it is
        // shown, except onAdRequest, which is just logged.
        AdManager.getInstance().showInContainer(activity, adInfo, container, new NativeAdCallback() {
            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdRequest", traceInfo);
            }

            @Override
            public void onAdClicked(AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(traceInfo);
                }
            }

            @Override
            public void onAdDismissed(AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdDismissed");
                if (listener != null) {
                    listener.onAdDismissed(traceInfo);
                }
            }

            @Override
            public void onAdShow(AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdShown");
                int showTimes = TodaySpCache.getTodayInt("sp_key_double_splash_show_times", 0);
                // Read-then-write increment of today's count, for example 2 becomes 3, which
                // canShowSecondSplash compares with the limit.
                TodaySpCache.putToday("sp_key_double_splash_show_times", showTimes + 1);
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdError");
                // An error counts as a dismissal only after the second ad has loaded, since only
                // then could it have replaced the first.
                if (secondSplashAd != null && listener != null) {
                    listener.onAdDismissed(traceInfo);
                }
            }

            @Override
            public void onAdLoaded(AbstractSplashAdWrap ad, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadSecondSplash", "onAdLoaded");
                secondSplashAd = ad;
            }
        });
    }

    /**
     * 加载开屏 ，加载上报，展示,及其监听
     *
     * @param activity      当前Activity
     * @param firstAdConfig 第1次展示的开屏参数
     * @param secondAdInfo  第2次展示的开屏参数
     * @param container     View的容器
     * @param listener      监听
     */
    public void loadSplash(Activity activity, AdConfig firstAdConfig, AdConfig secondAdInfo, ViewGroup container, NativeAdCallback listener) {
        // The first splash is requested before the second. Both calls use the same container.
        this.listener = listener;
        // 加载第1次开屏
        loadFirstSplash(activity, firstAdConfig, container);
        // 加载第2次开屏
        loadSecondSplash(activity, secondAdInfo, container);
    }

    /**
     * Activity onPause调用
     */
    public void onPause() {
        paused = true;
    }

    /**
     * 展示第一开屏广告
     */
    private void loadFirstSplash(Activity activity, AdConfig adInfo, ViewGroup container) {
        AdManager.getInstance().showInContainer(activity, adInfo, container, new NativeAdCallback() {

            @Override
            public void onAdRequest(AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdRequest", traceInfo);
                if (listener != null) {
                    listener.onAdRequest(traceInfo);
                }
            }

            @Override
            public void onAdClicked(AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdClicked");
                if (listener != null) {
                    listener.onAdClicked(traceInfo);
                }
            }

            @Override
            public void onAdDismissed(AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdDismissed", paused);
                // A dismissal that arrives between onPause and onResume goes to the listener
                // without the second splash, which the listener's next step checks once resumed.
                boolean show = !paused && checkShowSecondSplash(activity, container);
                LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "checkShowSecondSplash", show);
                // When the second splash takes over, the dismissal is held back here; the second's
                // own onAdDismissed later reaches the listener.
                if (!show) {
                    if (listener != null) {
                        listener.onAdDismissed(traceInfo);
                    }
                }
            }

            @Override
            public void onAdShow(AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdShown");
                if (listener != null) {
                    listener.onAdShow(traceInfo);
                }
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdError");
                if (listener != null) {
                    listener.onAdError(error, traceInfo);
                }
            }

            @Override
            public void onAdLoaded(AbstractSplashAdWrap ad, AdTraceInfo traceInfo) {
                LogUtils.debug("ToSdk", TAG, "loadFirstSplash", "onAdLoaded");
                if (listener != null) {
                    listener.onAdLoaded(ad, traceInfo);
                }
            }
        });
    }

    /**
     * 检查是否要显示第二开屏了
     *
     * @return ture 要显示
     */
    public boolean checkShowSecondSplash(Activity activity, ViewGroup container) {
        LogUtils.debug("ToSdk", TAG, "checkShowSecondSplash", "mHasCheckShowSecond", hasCheckedShowSecond);
        // 只处理一次
        if (hasCheckedShowSecond) {
            return false;
        }
        hasCheckedShowSecond = true;
        if (canShowSecondSplash() && null != secondSplashAd) {
            // Clears the first splash's views so the second renders alone in the container.
            container.removeAllViews();
            secondSplashAd.showAd(activity, container);
            LogUtils.debug("ToSdk", TAG, "checkShowSecondSplash", "show", true);
            return true;
        }
        return false;
    }
}
