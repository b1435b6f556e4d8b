/*
 * A singleton loader implementing AdLoaderDelegate. Most formats are handed to a newly constructed
 * per-format loader whose load() does the work, and interstitials go through AtSplashAdWrap. Draw
 * video has no direct implementation: it either advances to the next configured option through
 * AdManager or fails with code -9995. The report helpers build AdTraceInfo records and SdkConfig2
 * stat events and send the events through the inherited reportEvent.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.splash.AtSplashAdWrap;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.callback.SimpleAdCallback;
import com.to.adsdk.loader2.BannerAdLoader;
import com.to.adsdk.loader2.InterstitialAdLoader;
import com.to.adsdk.loader2.NativeAdLoader;
import com.to.adsdk.loader2.RewardVideoAdLoader;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkConfig2;

import ads.model.AdError2;
import ads.model.AdTraceInfo;
import ad.model.AdEventTracker;
import ad.model.AdExtras;

public class AtAdLoader extends BaseAdLoader {

  public static final String TAG = "ATAdLoader";


  /**
   * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class initialization
   * makes that creation thread-safe without locking.
   */
  static final class SingletonHolder {
    static final AtAdLoader INSTANCE = new AtAdLoader();
  }


  private AtAdLoader() {
    LogUtils.debug("ToSdk", TAG, "ATAdLoader", AdEventTracker.getSdkVersion());
  }

  public static AtAdLoader getInstance() {
    return SingletonHolder.INSTANCE;
  }


  @Override
  public void loadExpressAd(Context context, AdConfig config, AdLoadCallback callback) {
    // No state is kept between calls; each request gets its own loader object.
    new NativeAdLoader(context, config, callback).load();
  }

  @Override
  public void loadRewardVideoAd(Context context, AdConfig config, AdLoadCallback callback) {
    new InterstitialAdLoader(context, config, callback).load();
  }

  @Override
  public void loadBannerAd(Context context, AdConfig config, AdLoadCallback callback) {
    new BannerAdLoader(context, config, callback).load();
  }

  @Override
  public void loadInterstitialAd(Activity activity, AdConfig config, ViewGroup container, NativeAdCallback callback) {
    // A null config returns silently and the callback is never invoked.
    if (config == null) return;
    AtSplashAdWrap atSplashAdWrap = new AtSplashAdWrap(activity, config, container, callback);
    atSplashAdWrap.loadAd();
  }

  @Override
  public void loadFullScreenVideoAd(Context context, AdConfig config, AdLoadCallback callback) {
    new RewardVideoAdLoader(context, config, callback).load();
  }

  @Override
  public void loadDrawVideoAd(Context context, AdConfig config, SimpleAdCallback callback) {
    // config must be non-null here because, unlike loadInterstitialAd, this method has no guard.
    String appId = config.getUserAgent();
    String adScene = config.getDisplayId();
    String adSource = config.getAdSource();
    String positionId = config.getUnitId();

    LogUtils.debug("ToSdk", TAG, "loadDrawVideoAd", "no implementation", adSource, adScene);


    // When tryAdvance() is true the same callback is passed on to AdManager.loadRewardAd;
    // otherwise the caller gets error type 1 with code "-9995".
    if (config.tryAdvance()) {
      AdManager.getInstance().loadRewardAd(context, config, callback);
    } else {
      if (callback != null) {
        AdError2 error2 = new AdError2(1,
                String.valueOf(-9995), "method no implementation");
        // Argument order matters: appId becomes the trace id, adScene the platform ad id, and
        // positionId the scene.
        AdTraceInfo report = buildReport(appId, adScene, positionId, null);

        callback.onAdError(error2, report);
      }
    }
  }


  /**
   * The platform is always "2". When extras are present it also adds the region code as source,
   * the extras URL as source ad id and the extras object itself.
   */
  public AdTraceInfo buildReport(String appId, String adScene, String adSrc, AdExtras adExtras) {

    AdTraceInfo.Builder builder = new AdTraceInfo.Builder()
            .setAdPlatform("2")
            .setAdPlatformAdId(adScene)
            .setAdTraceId(appId)
            .setAdScene(adSrc);

    if (adExtras != null) {
      builder.setAdSource(String.valueOf(adExtras.getRegionCode()))
              .setAdSourceAdId(adExtras.getUrl())
              .setAtAdInfo(adExtras);
    }

    return builder.build();
  }


  /**
   * Returns an unbuilt builder so the report methods can add an ad slot or a timeout before
   * build(). Config fields map as follows: user agent to app id, display id to key, ad source to
   * endpoint, unit id to token. The app key is fixed at "2" and appHost is stored as the secret.
   */
  public SdkConfig2.Builder requestAd(String channel, String appHost, AdConfig config, AdExtras adExtras) {

    SdkConfig2.Builder builder = new SdkConfig2.Builder()
            .setChannel(channel)
            .setAppKey("2")
            .setSecret(appHost);

    if (config != null) {
      builder.setAppId(config.getUserAgent())
              .setKey(config.getDisplayId())
              .setEndpoint(config.getAdSource())
              .setToken(config.getUnitId());
    }

    if (adExtras != null) {
      builder.setRegion(String.valueOf(adExtras.getRegionCode()))
              .setUrl(adExtras.getUrl())
              .setVersionCode(adExtras.getVersionCode())
              .setRetryCount((int) adExtras.getRetryCount());
    }

    return builder;
  }

  public void reportStart(String channel, String appHost, AdConfig config, AdExtras adExtras) {
    // The channel is whatever the caller passes, unlike reportError and reportSuccess, which fix
    // their own channels.
    reportEvent(AtAdLoader.this.requestAd(channel, appHost, config, adExtras).build());
  }

  /**
   * The error parameter is ad.model.AdError2, a different type from the ads.model.AdError2 used in
   * the callbacks. The event uses channel "9000000040" and never includes extras.
   */
  public void reportError(String appHost, AdConfig config, ad.model.AdError2 atAdError) {
    //上报错误
    SdkConfig2.Builder builder = AtAdLoader.this.requestAd("9000000040", appHost, config,
            null);
    if (atAdError != null) {
      // The error code is carried in the ad slot field only when an error object is given.
      builder.setAdSlot(atAdError.getCode());
    }
    reportEvent(builder.build());
  }

  public void reportSuccess(String appHost, AdConfig config, long timeout, AdExtras adExtras) {
    // Uses channel "9000000039", and the caller's duration goes into the timeout field.
    reportEvent(AtAdLoader.this.requestAd("9000000039", appHost, config, adExtras).setTimeoutMillis(timeout).build());
  }
}
