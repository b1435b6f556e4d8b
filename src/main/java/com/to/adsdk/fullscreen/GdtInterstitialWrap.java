/*
 * Wraps GDT's UnifiedInterstitialAD. The constructor creates the ad with a listener that sends
 * load results to the supplied AdLoadCallback. loadAd then loads either the full-screen or the
 * regular form, depending on a flag parsed from the config. show stores the InterstitialAdListener
 * and calls the display method that matches the flag set at load time. Exposure, click and close
 * reach the stored listener and are reported through GdtAdLoader under category "13"; for video
 * ads, a media listener attached on receive also forwards start, completion and error.
 */
package com.to.adsdk.fullscreen;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.to.adsdk.AdConfig;
import com.to.adsdk.loader.GdtAdLoader;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdListener;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtInterstitialWrap extends BaseInterstitialWrap {

    private static final String TAG = "GDTInterstitialWrap";
    private InterstitialAdListener callback;
    /**
     * Written by loadAd and read by show, so both use the same load and show pair.
     */
    private boolean fullScreen=false;
    private UnifiedInterstitialAD interstitialAd;

    public GdtInterstitialWrap(Activity activity, AdConfig ad, @NonNull AdLoadCallback loadCallback) {
        super(ad);

        // These callbacks read the callback field when they fire, so the listener from the latest
        // show is the one notified; before show they only log and report.
        interstitialAd = new UnifiedInterstitialAD(activity, getAdId(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                LogUtils.info("ToSdk", TAG, "onADReceive", ad);
                // onAdLoaded gets this wrapper, its trace info and false, before any media
                // listener is attached.
                loadCallback.onAdLoaded(GdtInterstitialWrap.this,getAdInfo(), false);
                // pattern type 2: video interstitial
                if (interstitialAd.getAdPatternType() == 2){
                    // Only pattern type 2 gets the media listener, so other ads never produce
                    // video start, end or error callbacks.
                    interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                        @Override
                        public void onVideoInit() {
                            LogUtils.info("ToSdk", TAG, "onVideoInit");
                        }

                        @Override
                        public void onVideoLoading() {
                            LogUtils.info("ToSdk", TAG, "onVideoLoading");
                        }

                        @Override
                        public void onVideoReady(long l) {
                            LogUtils.info("ToSdk", TAG, "onVideoReady");
                        }

                        @Override
                        public void onVideoStart() {
                            LogUtils.info("ToSdk", TAG, "onVideoStart");
                            if (callback != null) {
                                callback.onVideoStart(getAdInfo());
                            }
                        }

                        @Override
                        public void onVideoPause() {
                            LogUtils.info("ToSdk", TAG, "onVideoPause");
                        }

                        @Override
                        public void onVideoComplete() {
                            LogUtils.info("ToSdk", TAG, "onVideoComplete");
                            if (callback != null) {
                                callback.onVideoEnd(getAdInfo());
                            }
                        }

                        @Override
                        public void onVideoError(AdError adError) {
                            LogUtils.info("ToSdk", TAG, "onVideoCached", adError.getErrorCode(), adError.getErrorMsg());
                            if (callback != null) {
                                // Video failures use type 3 with the GDT error code as a string,
                                // the same shape as load failures in onNoAD.
                                callback.onVideoError(getAdInfo(),new AdError2(
                                        3,
                                        String.valueOf(adError.getErrorCode()),
                                        adError.getErrorMsg()) );
                            }
                        }

                        @Override
                        public void onVideoPageOpen() {
                            LogUtils.info("ToSdk", TAG, "onVideoPageOpen");
                        }

                        @Override
                        public void onVideoPageClose() {
                            LogUtils.info("ToSdk", TAG, "onVideoPageClose");
                        }
                    });
                }
            }

            @Override
            public void onVideoCached() {
                LogUtils.info("ToSdk", TAG, "onVideoCached", ad);

            }

            @Override
            public void onNoAD(AdError adError) {
                LogUtils.error("ToSdk", TAG, "onNoAD", adError.getErrorCode(), adError.getErrorMsg(), getAdId());
                // A load failure goes to loadCallback as a type 3 error with the GDT code as a
                // string and its message; no event is reported.
                loadCallback.onAdError(new AdError2(3, String.valueOf(adError.getErrorCode()),
                        adError.getErrorMsg()), getAdInfo());
            }

            @Override
            public void onADOpened() {
                LogUtils.info("ToSdk", TAG, "onADOpened", ad);
            }

            @Override
            public void onADExposure() {
                LogUtils.info("ToSdk", TAG, "onADExposure", ad);
                if (callback !=null){
                    callback.onAdShow(getAdInfo());
                }
                // Reported after the listener check, so exposure is counted even when no listener
                // is stored.
                reportEvent("9000000041");
            }

            @Override
            public void onADClicked() {
                LogUtils.info("ToSdk", TAG, "onADClicked", ad);
                if (callback != null) {
                    callback.onAdClicked(getAdInfo());
                }
                reportEvent("9000000042");
            }

            @Override
            public void onADLeftApplication() {
                LogUtils.info("ToSdk", TAG, "onADLeftApplication", ad);

            }

            @Override
            public void onADClosed() {
                LogUtils.info("ToSdk", TAG, "onADClosed", ad);
                if (callback != null) {
                    callback.onAdClose(getAdInfo());
                }
                reportEvent("9000000043");
            }
        });

    }

    /**
     * Built through GdtAdLoader from the ad code, id and type; each listener and load callback in
     * this class passes this value, with no extras.
     */
    public AdTraceInfo getAdInfo() {
        return GdtAdLoader.getInstance().createError(getAdCode(),getAdId(),getAdType());
    }

    /**
     * The network name field is parsed as JSON settings. For example, {"isFullScreenVideo":1} sets
     * fullScreen true, any other value or a missing key sets it false, and a null config, empty
     * string or invalid JSON leave it as it was (false unless an earlier load set it).
     */
    public void loadAd() {
        AdConfig config = this.ad;
        if (config != null) {
            String settingString = config.getNetworkName();
            JSONObject setting = null;
            if (!TextUtils.isEmpty(settingString)) {
                try {
                    setting = new JSONObject(settingString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (setting != null){
                fullScreen = setting.optInt("isFullScreenVideo") == 1;
            }
        }
        if (fullScreen){
            interstitialAd.loadFullScreenAD();
        }else {
            interstitialAd.loadAD();
        }
    }

    @Override
    public boolean isValid() {
        // Defers to the SDK's own validity check on the loaded ad.
        return interstitialAd != null && interstitialAd.isValid();
    }

    @Override
    public void show(Activity activity, InterstitialAdListener listener) {
        this.callback = listener;
        // Uses the flag from the last loadAd, so the display call matches the load call made
        // there.
        if (fullScreen){
            interstitialAd.showFullScreenAD(activity);
        }else {
            interstitialAd.show(activity);
        }
    }

    private void reportEvent(String event) {
        GdtAdLoader.getInstance().reportAdRequest(event,"13",ad);
    }


}
