/*
 * Shows a rewarded video and relays its events to a RewardVideoAdapter. When built from an
 * AbstractRewardAd, show moves to the UI thread, and showInternal passes a RewardEventListener to
 * showAd that turns each event into an adapter call. When built from an InterstitialAdPresenter,
 * show only calls tryShowAd, and this class sends no adapter events.
 */
package ads.reward;

import android.app.Activity;

import com.to.adsdk.ad.reward.AbstractRewardAd;
import com.to.base.common.LogUtils;
import com.to.base.common.ThreadUtils;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdPresenter;

public class RewardVideoAd {
    private static final String TAG = "ToRewardVideoAd2";

    /**
     * Set by the first onClosed and never reset, so each instance passes at most one dismissal to
     * the adapter.
     */
    private boolean closed = false;
    /**
     * True only for the presenter constructor, where adHolder and listener stay null.
     */
    private boolean preloaded = false;
    private AbstractRewardAd adHolder;
    private InterstitialAdPresenter preloadedAd;
    private RewardVideoAdapter listener;

    public RewardVideoAd(AbstractRewardAd adHolder, RewardVideoAdapter listener) {
        this.adHolder = adHolder;
        this.listener = listener;
    }

    private void showInternal(final Activity activity) {
        adHolder.showAd(activity, new RewardEventListener() {
            @Override
            public void onShown(AdTraceInfo ad2) {
                LogUtils.debug("ToSdk", TAG, "onAdShow");
                if (listener != null) {
                    listener.onShow(ad2);
                }
            }

            @Override
            public void onPlayStart(AdTraceInfo ad2) {
                // Playback start reaches the adapter as onVideoStart.
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdPlayStart");
                if (listener != null) {
                    listener.onVideoStart(ad2);
                }
            }

            @Override
            public void onRewarded(AdTraceInfo ad2) {
                LogUtils.debug("ToSdk", TAG, "onReward");
                if (listener != null) {
                    // A reward event goes to onCompleted, which by default forwards to
                    // onVideoComplete.
                    listener.onCompleted(ad2);
                }
            }

            @Override
            public void onClicked(AdTraceInfo ad2) {
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdPlayClicked");
                if (listener != null) {
                    listener.onClicked(ad2);
                }
            }

            @Override
            public void onClosed(AdTraceInfo ad2) {
                if (closed) {
                    return;
                }
                closed = true;
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdClosed");
                if (listener != null) {
                    listener.onDismissed(ad2);
                }
            }

            @Override
            public void onPlayEnd(AdTraceInfo ad2) {
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdPlayEnd");
                if (listener != null) {
                    // End of playback is reported to the adapter as onRewarded.
                    listener.onRewarded(ad2);
                }
            }

            @Override
            public void onPlayFailed(AdTraceInfo ad2, AdError2 error2) {
                LogUtils.debug("ToSdk", TAG, "onRewardedVideoAdPlayFailed");
                if (listener != null) {
                    listener.onPlayFailed(ad2, error2);
                }
            }
        });
    }

    public void show(final Activity activity) {
        // The presenter path returns before the null checks and the thread switch below.
        if (preloaded && preloadedAd != null) {
            preloadedAd.tryShowAd(activity);
            return;
        }
        // A missing activity or ad holder makes show do nothing.
        if (activity == null || adHolder == null) {
            return;
        }
        // showAd is always entered on the UI thread, posted through runOnUiThread when needed.
        if (ThreadUtils.isMainThread()) {
            showInternal(activity);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInternal(activity);
                }
            });
        }
    }

    public RewardVideoAd(InterstitialAdPresenter ad) {
        this.preloaded = true;
        this.preloadedAd = ad;
    }
}
