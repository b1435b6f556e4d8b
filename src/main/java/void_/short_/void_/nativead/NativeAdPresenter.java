/*
 * Wraps a NativeAdWrap loader: it forwards Activity lifecycle calls to the loader, renders it on
 * the UI thread and passes render events on to a NativeAdCallback. show() returns false only when
 * the activity or loader is null. Otherwise it renders at once on the main thread, or queues
 * rendering on the Activity's UI thread, and returns true before rendering finishes. The view from
 * a successful render is kept so removeAdView can detach it later. isAdReady combines loader
 * attachment with a remote config switch.
 */
package void_.short_.void_.nativead;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ads.model.AdError2;
import app.config.AdConfigManager;
import app.config.ListConfig;
import com.to.adsdk.nativead.NativeAdListener;
import com.to.adsdk.nativead.NativeAdWrap;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;

public class NativeAdPresenter {

    private static final String TAG = "ToNativeAd";
    private NativeAdWrap adLoader;
    private NativeAdCallback callback;
    /**
     * Null until a render succeeds; set by onRenderSuccess and cleared by the posted removal.
     */
    private View adView;

    public NativeAdPresenter(NativeAdWrap adLoader, NativeAdCallback callback) {
        this.adLoader = adLoader;
        this.callback = callback;
    }


    /**
     * Activity onResume调用
     */
    public void onResume() {
        LogUtils.debug("ToSdk", TAG, "onResume");
        if (adLoader != null) {
            adLoader.onResume();
        }
    }

    /**
     * 清除已经渲染的view
     */
    public void removeAdView() {
        LogUtils.debug("ToSdk", TAG, "removeAdView");
        if (adView != null) {
            // The removal runs later on the view's thread, so adView is checked again inside the
            // Runnable.
            adView.post(new Runnable() {
                @Override
                public void run() {
                    // If the view has no parent yet, nothing is removed and adView stays set, so a
                    // later call can try again.
                    if (null != adView && null != adView.getParent()) {
                        ((ViewGroup) adView.getParent()).removeView(adView);
                        adView = null;
                    }
                }
            });
        }
    }

    /**
     * Activity onPause调用
     */
    public void onPause() {
        LogUtils.debug("ToSdk", TAG, "onPause");
        if (adLoader != null) {
            adLoader.onPause();
        }
    }

    private void showNativeAd(final Activity activity) {
        LogUtils.debug("ToSdk", TAG, "showNativeAd");
        // adLoader is not null-checked here; show(), the only caller, returns early when it is
        // null.
        adLoader.render(activity, new NativeAdListener() {

            @Override
            public void onRenderSuccess(final View view, int type) {
                super.onRenderSuccess(view, type);
                LogUtils.debug("ToSdk", TAG, "onViewRender", "view是否为空", view == null);
                // Stored even when the SDK passes null, which the log line above records.
                adView = view;
                if (callback != null) {
                    callback.onAdRendered(view);
                }
            }

            @Override
            public void onAdClick(View view) {
                LogUtils.debug("ToSdk", TAG, "onAdClicked");
                if (callback != null) {
                    callback.onAdClicked(view);
                }
            }

            @Override
            public void onAdReady() {
                LogUtils.debug("ToSdk", TAG, "onAdClosed");
                if (callback != null) {
                    callback.onAdClosed();
                }
            }


            @Override
            public void onAdError(AdError2 error) {
                LogUtils.debug("ToSdk", TAG, "onAdError");
                if (callback != null) {
                    callback.onAdError(error);
                }
            }
        });
    }

    /**
     * 展示广告
     */
    public boolean show(final Activity activity) {
        LogUtils.debug("ToSdk", TAG, "show");
        if (activity == null || adLoader == null) {
            return false;
        }
        // Rendering must happen on the main thread. From any other thread it is queued, so a true
        // result means scheduled, not rendered.
        if (ThreadUtils.isMainThread()) {
            showNativeAd(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNativeAd(activity);
                }
            });
        }
        return true;
    }

    /**
     * 销毁数据
     */
    public void onDestroy() {
        LogUtils.debug("ToSdk", TAG, "onDestroy");
        if (null != adLoader) {
            adLoader.destroy();
        }
    }

    /**
     * 加载器已挂载时返回原生广告配置的开关
     */
    public boolean isAdReady() {
        // Returns false when the loader is null or not attached, or when no native config exists.
        // Otherwise the config's firstFlag decides.
        if (adLoader != null && adLoader.isAttached()) {
            ListConfig remoteConfig = AdConfigManager.getNativeAdConfig();
            if (remoteConfig != null) {
                return remoteConfig.firstFlag;
            }
        }
        return false;
    }
}
