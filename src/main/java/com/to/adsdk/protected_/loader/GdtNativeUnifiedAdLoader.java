/*
 * Loads one unified native ad from the platform SDK for the request's unit id and reports the
 * first result through the callback, wrapped for the caller. An empty result is reported as a type
 * 1 error with the shared empty-ad code. A platform no-ad becomes a type 3 error carrying the
 * platform's code and message. Retries go through the ad manager's preload path.
 */
package com.to.adsdk.protected_.loader;

import static com.to.adsdk.loader.BaseAdLoader.ERROR_CODE_AD_EMPTY;
import static com.to.adsdk.loader.BaseAdLoader.MSG_AD_EMPTY;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.model.AdError2;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.nativead.GdtNativeAdWrap2;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;

import java.util.List;

public class GdtNativeUnifiedAdLoader extends ProviderAdLoader<GdtNativeAdWrap2> {

    private static final String TAG = "ToGDTNativeUnifiedAdLoader";

    public GdtNativeUnifiedAdLoader(Context context, AdConfig adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void loadAd(@NonNull AdLoadCallback callback) {
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(this.context, getAdUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> adList) {
                LogUtils.debug("ToSdk", TAG, "onADLoaded");
                // A null or empty list is reported as an error.
                if (adList == null || adList.isEmpty()) {
                    callback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_AD_EMPTY), MSG_AD_EMPTY), buildLoadParams());
                    return;
                }
                NativeUnifiedADData ad = adList.get(0);
                GdtNativeAdWrap2 adWrap = new GdtNativeAdWrap2(adRequest, ad);
                callback.onAdLoaded(adWrap, buildLoadParams(), false);
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.debug("ToSdk", TAG, "onNoAD");
                // Each callback builds fresh trace info with buildLoadParams rather than sharing
                // one instance.
                AdError2 adError = new AdError2(3, String.valueOf(error.getErrorCode()), error.getErrorMsg());
                callback.onAdError(adError, buildLoadParams());
            }
        });
        // Asks for exactly one ad; unlike the express loader, no size or video options are set.
        nativeUnifiedAD.loadData(1);
        callback.onAdRequest(buildLoadParams());
    }

    @Override
    protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback) {
        AdManager.getInstance().preloadAd(context, adRequest, callback);
    }

}
