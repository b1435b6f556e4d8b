/*
 * Runnable queued by SplashAdLoader$ShowTask that shows the splash ad in the task's activity and
 * container, wrapping the task's listener in a SplashShowTracker so show events are reported.
 */
package void_.volatile_.protected_.splash;

import app.ads.format.adapter.ad.SplashAd;

final class SplashAdLoader$ShowTask$ShowInternal implements Runnable {
    final SplashAdLoader$ShowTask this$1;
    final SplashAd splashAd;

    SplashAdLoader$ShowTask$ShowInternal(SplashAdLoader$ShowTask task, SplashAd splashAd) {
        this.this$1 = task;
        this.splashAd = splashAd;
    }

    @Override
    public final void run() {
        SplashAd ad = this.splashAd;
        SplashAdLoader$ShowTask task = this.this$1;
        ad.internalShow(task.activity, task.container, new SplashShowTracker(ad, task.listener));
    }
}
