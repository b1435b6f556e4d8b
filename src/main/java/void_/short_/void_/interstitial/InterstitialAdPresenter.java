/*
 * Shows an interstitial ad and relays its display events to an outer listener. tryShowAd checks
 * its inputs and moves the work onto the UI thread. showAd then calls the wrapper's show with an
 * inner listener that logs each event and forwards it to the adapter given to the constructor.
 * Only the six InterstitialAdListener events are relayed; the adapter's onPresent, onAdError and
 * onAdDismissed are not called from here.
 */
package void_.short_.void_.interstitial;

import android.app.Activity;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import com.to.adsdk.fullscreen.BaseInterstitialWrap;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;

public class InterstitialAdPresenter {

    private static final String AD_TAG = "ToInterstitialAd";
    private BaseInterstitialWrap adLoader;
    /**
     * May be null; each relayed event is then only logged and goes no further.
     */
    private InterstitialAdListenerAdapter listener;

    /**
     * 创建Presenter
     *
     * @param adLoader 广告加载器
     * @param listener 外层广告回调
     */
    public InterstitialAdPresenter(BaseInterstitialWrap adLoader, InterstitialAdListenerAdapter listener) {
        this.adLoader = adLoader;
        this.listener = listener;
    }

    /**
     * 展示内部广告
     *
     * @param activity Activity
     */
    private void showAd(Activity activity) {
        LogUtils.debug("ToSdk", AD_TAG, "showInterstitialAd");
        // Events arrive through this anonymous listener; each one logs under AD_TAG and then calls
        // the adapter method of the same name with the same arguments.
        adLoader.show(activity, new InterstitialAdListener() {
            @Override
            public void onVideoStart(AdTraceInfo adTraceInfo) {
                LogUtils.debug("ToSdk", AD_TAG, "onInterstitialAdVideoStart");
                if (listener != null) {
                    listener.onVideoStart(adTraceInfo);
                }
            }

            @Override
            public void onAdClose(AdTraceInfo adTraceInfo) {
                LogUtils.debug("ToSdk", AD_TAG, "onInterstitialAdClose");
                if (listener != null) {
                    listener.onAdClose(adTraceInfo);
                }

            }

            @Override
            public void onAdShow(AdTraceInfo adTraceInfo) {
                LogUtils.debug("ToSdk", AD_TAG, "onInterstitialAdShow");
                if (listener != null) {
                    listener.onAdShow(adTraceInfo);
                }
            }

            @Override
            public void onAdClicked(AdTraceInfo adTraceInfo) {
                LogUtils.debug("ToSdk", AD_TAG, "onInterstitialAdClicked");
                if (listener != null) {
                    listener.onAdClicked(adTraceInfo);
                }
            }

            @Override
            public void onVideoEnd(AdTraceInfo adTraceInfo) {
                LogUtils.debug("ToSdk", AD_TAG, "onInterstitialAdVideoEnd");
                if (listener != null) {
                    listener.onVideoEnd(adTraceInfo);
                }
            }

            @Override
            public void onVideoError(AdTraceInfo adTraceInfo, AdError2 adError) {
                LogUtils.debug("ToSdk", AD_TAG, "onInterstitialAdVideoError");
                if (listener != null) {
                    listener.onVideoError(adTraceInfo, adError);
                }
            }
        });
    }

    /**
     * 尝试展示插屏广告
     *
     * @param activity Activity
     * @return true代表正在展示，false代表展示失败
     */
    public boolean tryShowAd(Activity activity) {
        if (activity != null && adLoader != null) {
            // On the main thread the ad is shown at once; from any other thread the call is posted
            // with runOnUiThread and runs later, after this method has already returned true.
            if (ThreadUtils.isMainThread()) {
                showAd(activity);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd(activity);
                    }
                });
            }
            // true means the show was started or scheduled, not that the ad was actually
            // displayed.
            return true;
        } else {
            // With a null activity or a null wrapper nothing is shown or scheduled.
            return false;
        }
    }
}
