/*
 * Callbacks for a native ad's readiness, click, render and error are abstract, while the close
 * callback has an empty default, so subclasses may leave it out.
 */
package void_.short_.void_.nativead;

import android.view.View;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public abstract class NativeAdCallback {

    /**
     * 请求广告后的调用
     *
     * @param scheduler 调度器
     */
    public abstract void onAdReady(NativeAdPresenter scheduler, AdTraceInfo traceInfo, boolean ready);

    /**
     * 当广告被点击
     */
    public abstract void onAdClicked(View view);

    /**
     * 当广告被关闭了
     */
    public void onAdClosed() {
    }

    /**
     * 当广告展现了,
     */
    public abstract void onAdRendered(final View view);

    /**
     * 广告出错
     */
    public abstract void onAdError(AdError2 error);

}
