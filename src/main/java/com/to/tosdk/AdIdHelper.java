/*
 * Looks up an ad id by key in AdConfigHelper's banner config and waits for it if it is not there
 * yet. fetchAdId answers at once when a value exists. Otherwise it starts a CountDownTimer that
 * checks again every 200 ms for up to 10 s, reports the first non-empty value, and reports
 * "TimeOut" if none turns up. isAdSdkPackage tests a package name against a fixed set of ad SDK
 * package prefixes.
 */
package com.to.tosdk;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.to.base.common.LogUtils;

import com.to.base.helper.AdConfigHelper;

/**
 * SDK内部广告ID助手类
 * 作用：
 * 1.提供广告id
 * 2.识别是否包含广告SDK包名
 */
public class AdIdHelper {
    private static final String TAG = "ToAdHelper";

    /**
     * With a null callback nothing is logged or delivered.
     */
    private static void notifyAdIdSuccess(AdIdCallback callback, String key, String value) {
        if (callback != null) {
            LogUtils.debug("ToSdk", TAG, "onGetAdIdSuccess", key, value);
            callback.onSuccess(value);
        }
    }

    /**
     * 判断是否包含广告SDK包名
     */
    public static boolean isAdSdkPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            // This uses contains, not startsWith, so a name that has any of these strings anywhere
            // in it matches, and "com.baidu" matches everything under that prefix.
            return packageName.contains("com.sigmob.sdk")
                    || packageName.contains("com.mintegral.msdk")
                    || packageName.contains("com.qq.e.ads")
                    || packageName.contains("com.kwad.sdk")
                    || packageName.contains("com.bytedance.sdk.openadsdk")
                    || packageName.contains("com.baidu");
        }
    }

    /**
     * 获取广告ID
     *
     * @param key id key
     */
    public static void fetchAdId(String key, final AdIdCallback callback) {
        String adId = AdConfigHelper.getInstance().getBannerConfig(key);
        if (!TextUtils.isEmpty(adId)) {
            notifyAdIdSuccess(callback, key, adId);
            return;
        }

        // 10,000 ms at a 200 ms interval gives about 50 checks. CountDownTimer delivers them
        // through a Handler on the thread that created it, so the callback runs there.
        new CountDownTimer(10_000L, 200L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String adId = AdConfigHelper.getInstance().getBannerConfig(key);
                if (!TextUtils.isEmpty(adId)) {
                    notifyAdIdSuccess(callback, key, adId);
                    // Cancelling after success stops later ticks, so the callback does not receive
                    // the value again or a second result from onFinish.
                    this.cancel();
                }
            }

            @Override
            public void onFinish() {
                // One last read covers a value that arrived after the final tick.
                String adId = AdConfigHelper.getInstance().getBannerConfig(key);
                if (!TextUtils.isEmpty(adId)) {
                    notifyAdIdSuccess(callback, key, adId);
                } else if (callback != null) {
                    LogUtils.debug("ToSdk", TAG, "onGetAdIdFailure", key);
                    callback.onFailure("TimeOut");
                }
            }
        }.start();
    }

    public interface AdIdCallback {
        void onSuccess(String adId);

        void onFailure(String errorMessage);
    }
}
