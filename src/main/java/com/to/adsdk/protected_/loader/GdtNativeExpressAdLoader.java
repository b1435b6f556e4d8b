/*
 * Loads one native express ad from the platform SDK for the request's unit id, sized from the
 * request, and reports it through the callback as a native ad wrapper. An empty result becomes an
 * error of type 1 with the shared empty-ad code. A platform no-ad becomes type 3 with the
 * platform's code and message, which reportAdError stores in its type 3 form. Retries go through
 * the ad manager's preload path.
 */
package com.to.adsdk.protected_.loader;

import static com.to.adsdk.loader.BaseAdLoader.ERROR_CODE_AD_EMPTY;
import static com.to.adsdk.loader.BaseAdLoader.MSG_AD_EMPTY;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ads.model.AdError2;

import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.nativead.GdtNativeAdWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;

import java.util.List;

public class GdtNativeExpressAdLoader extends ProviderAdLoader<GdtNativeAdWrap> {

    private static final String TAG = "ToGDTNativeExpressAdLoader";

    public GdtNativeExpressAdLoader(Context context, AdConfig adRequest, AdLoadCallback callback) {
        super(context, adRequest, callback);
    }

    @Override
    protected void loadAd(@NonNull AdLoadCallback callback) {
        NativeExpressAD2 nativeExpressAD = new NativeExpressAD2(this.context, getAdUnitId(), new NativeExpressAD2.AdLoadListener() {
            @Override
            public void onLoadSuccess(List<NativeExpressADData2> adList) {
                LogUtils.debug("ToSdk", TAG, "onADLoaded");
                // A null or empty list is reported as an error.
                if (adList == null || adList.isEmpty()) {
                    callback.onAdError(new AdError2(1, String.valueOf(ERROR_CODE_AD_EMPTY), MSG_AD_EMPTY), buildLoadParams());
                    return;
                }
                NativeExpressADData2 nativeExpressADData = adList.get(0);
                GdtNativeAdWrap adWrap = new GdtNativeAdWrap(adRequest, nativeExpressADData);
                callback.onAdLoaded(adWrap, buildLoadParams(), false);
            }

            @Override
            public void onNoAD(AdError error) {
                LogUtils.debug("ToSdk", TAG, "onNoAD");
                AdError2 adError = new AdError2(3, String.valueOf(error.getErrorCode()), error.getErrorMsg());
                callback.onAdError(adError, buildLoadParams());
            }
        });
        // A request height of 0 makes the ad view wrap its content; the width is passed through
        // unchanged.
        int height = this.adRequest.getHeight() == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : this.adRequest.getHeight();
        nativeExpressAD.setAdSize(this.adRequest.getWidth(), height);
        VideoOption2.Builder videoOptionBuilder = new VideoOption2.Builder();
        // Video autoplays muted and only on Wi-Fi, while the detail page plays with sound.
        videoOptionBuilder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .setDetailPageMuted(false)
                .setMaxVideoDuration(0)
                .setMinVideoDuration(0);
        nativeExpressAD.setVideoOption2(videoOptionBuilder.build());
        // Requests a single ad, and onLoadSuccess uses only the first element of the list.
        nativeExpressAD.loadAd(1);
        // onAdRequest follows the request call, and that is what marks the key in flight in
        // BaseAdLoader.
        callback.onAdRequest(buildLoadParams());
    }

    @Override
    protected void initProvider(Context context, AdConfig adRequest, AdLoadCallback callback) {
        AdManager.getInstance().preloadAd(context, adRequest, callback);
    }
}
