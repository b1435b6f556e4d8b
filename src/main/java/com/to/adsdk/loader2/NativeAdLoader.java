/*
 * Loads native ads with a continue__2 instance whose finally__2 listener reports success or
 * failure straight to the load callback. Each loadAd creates a new continue__2, stores it in
 * nativeAd, passes size extras through continue__5, then calls final__4 and reports the request.
 * On success a new AnythinkNativeAdWrap around nativeAd is handed over, with ad info from
 * continue__7().getTopAdInfo().
 */
package com.to.adsdk.loader2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.anythink.nativead.api.continue__2;
import com.anythink.nativead.api.finally__2;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.nativead.AnythinkNativeAdWrap;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;

import java.util.HashMap;
import java.util.Map;

import ad.model.AdError2;

/**
 * @description 原生广告加载
 */
public class NativeAdLoader extends BaseATAdLoader<AnythinkNativeAdWrap> {

    private static final String TAG = "ToATNativeAdLoader";
    /**
     * The success handler reads this field when it runs, so it wraps whichever instance the latest
     * loadAd stored.
     */
    private continue__2 nativeAd;

    public NativeAdLoader(Context context, AdConfig config, AdLoadCallback<AnythinkNativeAdWrap> callback) {
        super(context, config, callback);
    }

    /**
     * 请求网络流程
     */
    @Override
    protected void loadAd(@NonNull final AdLoadCallback callback) {
        nativeAd = new continue__2(context, getAdUnitId(), new finally__2() {
            @Override
            public void continue__6() {
                LogUtils.info("ToSdk", TAG, "loadNativeAd onNativeAdLoaded", getAdUnitId());
                callback.onAdLoaded(new AnythinkNativeAdWrap(nativeAd, adRequest), buildResult(nativeAd.continue__7().getTopAdInfo()),
                        false);
            }

            @Override
            public void continue__5(AdError2 adError) {
                LogUtils.error("ToSdk", TAG, "loadNativeAd onNativeAdLoadFail", adError.getCode(), adError.getMessage(), getAdUnitId());
                callback.onAdError(new ads.model.AdError2(adError), createResult());
            }
        });
        LogUtils.info("ToSdk", TAG, "ATNativeAdWrap", adRequest.getWidth(), adRequest.getHeight());
        final Map<String, Object> localExtra = new HashMap<>();
        // Width and height are always sent under key_width and key_height, even when they are
        // zero.
        localExtra.put("key_width", adRequest.getWidth());
        localExtra.put("key_height", adRequest.getHeight());

        // 未指定高度时交给渠道自适应
        if (adRequest.getHeight() == 0) {
            // Only a height of exactly 0 adds these keys: height 0 gives tt_image_height 0 and
            // gdtad_height WRAP_CONTENT, while a negative height adds neither.
            localExtra.put("tt_image_height", 0);
            localExtra.put("gdtad_height", ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        nativeAd.continue__5(localExtra); // 设置本地扩展参数
        nativeAd.final__4();
        // The request is reported only after the extras are set and final__4 has been called.
        callback.onAdRequest(createResult());
    }

    @Override
    protected void initProvider(Context context, AdConfig adConfig, AdLoadCallback callback) {
        // Setup is handed to AdManager.preloadAd with the same context, config and callback.
        AdManager.getInstance().preloadAd(context, adConfig, callback);
    }

}
