/*
 * Prepares a cached splash ad for display, then queues the actual display. It takes the ad from
 * the cache entry and rebinds it to the caller's activity when one is given. It then stamps and
 * reports the ad's tracking info with the current time. Only after that does it post a
 * SplashAdLoader$ShowTask$ShowInternal, which reads this task's activity, container and listener
 * fields.
 */
package void_.volatile_.protected_.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.anythink.core.common.protected$this;
import com.anythink.core.common.short$case;
import com.anythink.core.common.short$static;
import com.anythink.core.common.logging.extends_;

import app.ads.format.adapter.ad.SplashAd;

final class SplashAdLoader$ShowTask implements Runnable {
    final SplashAdLoader this$0;
    final short$case adCache;
    final Activity activity;
    final ViewGroup container;
    final SplashAdListener listener;

    SplashAdLoader$ShowTask(SplashAdLoader loader, short$case adCache, Activity activity, ViewGroup container, SplashAdListener listener) {
        this.this$0 = loader;
        this.adCache = adCache;
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public final void run() {
        SplashAd splashAd = (SplashAd) this.adCache.protected__3();
        // A null activity leaves the ad's existing context in place, and the show still goes
        // ahead.
        if (this.activity != null) {
            splashAd.refreshActivityContext(this.activity);
        }

        short$static trackingInfo = this.adCache.protected__3().getTrackingInfo();
        // One timestamp is used for both the tracking update and the continue__11 report, so both
        // record the same moment.
        long currentTimeMillis = System.currentTimeMillis();
        if (trackingInfo != null) {
            trackingInfo.f = this.this$0.instanceof__3;
            trackingInfo.static__2(com.anythink.core.common.this_.protected_.continue__6(trackingInfo.finally__6(),
                    trackingInfo.throws__2(), currentTimeMillis));
            extends_.continue__9(this.this$0.void__4, trackingInfo);
        }

        if (splashAd.getmUnitgroupInfo() != null) {
            com.anythink.core.common.continue__2.continue__5().continue__13(this.this$0.void__4, this.adCache);
        }

        protected$this.continue__8(this.this$0.void__4)
                .continue__11(13, trackingInfo, splashAd.getmUnitgroupInfo(), currentTimeMillis);
        com.anythink.core.common.void_.protected_.break__2()
                .continue__16(new SplashAdLoader$ShowTask$ShowInternal(this, splashAd));
    }
}
