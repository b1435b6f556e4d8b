/*
 * Wraps a com.qq.e NativeExpressADData2 express ad. render stores the listener, installs an
 * AdEventListener and asks the ad to render. The result arrives through that listener, and only a
 * successful render reaches the NativeAdListener, carrying the ad's own view. The close, click and
 * exposure callbacks each report an event through GdtAdLoader, while a render failure is only
 * logged.
 */
package com.to.adsdk.nativead;

import android.content.Context;

import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.base.common.LogUtils;

import ads.model.AdTraceInfo;

public class GdtNativeAdWrap extends NativeAdWrap {

    public static final String TAG = "GDTNativeAdWrap";

    /**
     * Ad data from construction; when it is null, render does nothing and destroy skips it.
     */
    private NativeExpressADData2 nativeAdData;
    private NativeAdListener listener;

    public GdtNativeAdWrap(AdConfig adConfig, NativeExpressADData2 adData) {
        super(adConfig);
        this.nativeAdData = adData;
    }

    /**
     * Delegates to GdtAdLoader.createError with this wrap's ad code, id and type.
     */
    public AdTraceInfo createAdInfo() {
        return GdtAdLoader.getInstance().createError(getAdCode(), getAdId(), getAdType());
    }

    @Override
    public void destroy() {
        if (nativeAdData != null) {
            nativeAdData.destroy();
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void render(Context context, NativeAdListener listener) {
        // Returning here leaves the listener unset and sends no callback, so a caller waiting for
        // onRenderSuccess or onAdError gets neither.
        if (nativeAdData == null) {
            return;
        }
        this.listener = listener;
        nativeAdData.setAdEventListener(new AdEventListener() {

            @Override
            public void onAdClosed() {
                LogUtils.debug("ToSdk", TAG, "onAdClosed: " + nativeAdData);
                reportEvent("9000000043");
            }

            @Override
            public void onClick() {
                LogUtils.debug("ToSdk", TAG, "onClick: " + nativeAdData);
                reportEvent("9000000042");
            }

            @Override
            public void onExposed() {
                LogUtils.debug("ToSdk", TAG, "onExposed: " + nativeAdData);
                reportEvent("9000000041");
            }

            @Override
            public void onRenderFail() {
                // A failed render is only logged; the NativeAdListener is not told.
                LogUtils.debug("ToSdk", TAG, "onRenderFail: " + nativeAdData);
            }

            @Override
            public void onRenderSuccess() {
                LogUtils.debug("ToSdk", TAG, "onRenderSuccess: " + nativeAdData);
                // The listener field is read when the callback fires, so the listener from the
                // latest render call is the one notified.
                if (GdtNativeAdWrap.this.listener != null) {
                    GdtNativeAdWrap.this.listener.onRenderSuccess(nativeAdData.getAdView(), adType);
                }
            }
        });
        nativeAdData.render();
    }

    private void reportEvent(String action) {
        // Reports the action with "11" and this wrap's config through the GdtAdLoader singleton.
        GdtAdLoader.getInstance().reportAdRequest(action, "11", ad);
    }
}
