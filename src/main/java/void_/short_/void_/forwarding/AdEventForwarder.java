/*
 * Adapts interstitial ad callbacks into reward-video callbacks. Each override first runs the
 * superclass handler and then, if a listener was given, calls the matching reward method. Some
 * events are renamed on the way: a close becomes a dismissal followed by a close, an interstitial
 * dismissal becomes completion, and a video end becomes the reward.
 */
package void_.short_.void_.forwarding;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdListenerAdapter;
import void_.short_.void_.interstitial.InterstitialAdPresenter;
import ads.reward.RewardVideoAd;
import ads.reward.RewardVideoAdapter;

/**
 * 事件转发
 */
public class AdEventForwarder extends InterstitialAdListenerAdapter {

    /**
     * May be null. Every override checks it, so with no listener only the superclass behaviour
     * runs.
     */
    private RewardVideoAdapter listener;

    public AdEventForwarder(RewardVideoAdapter listener) {
        this.listener = listener;
    }

    @Override
    public void onPresent(InterstitialAdPresenter presenter, AdTraceInfo traceInfo, boolean rendered) {
        super.onPresent(presenter, traceInfo, rendered);
        if (listener != null) {
            // A new RewardVideoAd wrapper around the presenter is built on each onPresent call.
            listener.onLoaded(new RewardVideoAd(presenter), traceInfo, rendered);
        }
    }

    @Override
    public void onAdClose(AdTraceInfo traceInfo) {
        super.onAdClose(traceInfo);
        if (null != listener) {
            // One close event produces two listener calls, always onDismissed before onClosed.
            listener.onDismissed(traceInfo);
            listener.onClosed(traceInfo);
        }
    }

    @Override
    public void onAdDismissed(AdTraceInfo traceInfo) {
        super.onAdDismissed(traceInfo);
        if (null != listener) {
            // An interstitial dismissal is reported to the reward listener as completion, not as a
            // close.
            listener.onCompleted(traceInfo);
        }
    }

    @Override
    public void onAdShow(AdTraceInfo traceInfo) {
        super.onAdShow(traceInfo);
        if (null != listener) {
            listener.onShow(traceInfo);
        }
    }

    @Override
    public void onAdClicked(AdTraceInfo traceInfo) {
        super.onAdClicked(traceInfo);
        if (null != listener) {
            listener.onClicked(traceInfo);
        }
    }

    @Override
    public void onVideoEnd(AdTraceInfo traceInfo) {
        super.onVideoEnd(traceInfo);
        if (null != listener) {
            // Only the end of the video triggers onRewarded in this class, so a video that never
            // ends grants nothing here.
            listener.onRewarded(traceInfo);
        }
    }

    @Override
    public void onAdError(AdError2 error, AdTraceInfo traceInfo) {
        super.onAdError(error, traceInfo);
        if (null != listener) {
            listener.onError(error, traceInfo);
        }
    }

    @Override
    public void onVideoStart(AdTraceInfo traceInfo) {
        super.onVideoStart(traceInfo);
        if (null != listener) {
            listener.onVideoStart(traceInfo);
        }
    }

    @Override
    public void onVideoError(AdTraceInfo traceInfo, AdError2 error) {
        super.onVideoError(traceInfo, error);
        if (null != listener) {
            // The argument order stays as received, with trace info before the error.
            listener.onPlayFailed(traceInfo, error);
        }
    }

}
