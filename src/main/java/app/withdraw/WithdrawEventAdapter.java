/*
 * Base class for withdrawal event listeners. Subclasses must implement onAnimate, which takes a
 * current and a next float value, and onMessage. Every other hook, covering start and the
 * reward-video ad lifecycle, does nothing by default, so a subclass overrides only the ones it
 * needs.
 */
package app.withdraw;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ads.reward.RewardVideoAd;

/**
 * 提现事件回调.
 */
@SuppressWarnings("unused")
public abstract class WithdrawEventAdapter {
    public void onStart() {

    }

    public abstract void onAnimate(float cur, float nxt);

    public abstract void onMessage(String msg);

    public void onBind(RewardVideoAd ad, AdTraceInfo traceInfo, boolean showLoad) {

    }

    public void onAttach(AdError2 error, AdTraceInfo traceInfo) {

    }

    public void onDetach(AdTraceInfo ad) {
    }

    public void onSwap(AdTraceInfo traceInfo, AdError2 error) {

    }

    public void onOpen(AdTraceInfo mAdTraceInfo) {

    }

    public void onClose(AdTraceInfo mAdTraceInfo) {

    }

    public void onHide(AdTraceInfo mAdTraceInfo) {

    }

    public void onShown(AdTraceInfo mAdTraceInfo) {

    }

    public void onSelect(AdTraceInfo mAdTraceInfo) {

    }

    public void onCancel(AdTraceInfo mAdTraceInfo) {

    }
}
