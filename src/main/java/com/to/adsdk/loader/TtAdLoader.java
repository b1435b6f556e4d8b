/*
 * A singleton implementing AdLoaderDelegate on top of TTAdSdk. Every load method except
 * loadBannerAd first requires a non-null config and an initialized SDK, and returns without any
 * callback if either is missing. Express and reward-video loads choose a sub-loader from JSON
 * flags in config.getNetworkName(). Interstitial and draw-video loads call TTAdNative directly,
 * send start, success and error stat events built by buildStatRecord, and report through their
 * callbacks. On an SDK error, when config.tryAdvance() is true, the request is handed to AdManager
 * instead of failing.
 */
package com.to.adsdk.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.to.adsdk.AdConfig;
import com.to.adsdk.AdManager;
import com.to.adsdk.ad.render.TtDrawVideoAdWrapper;
import com.to.adsdk.splash.TtSplashAdWrap;
import com.to.adsdk.callback.NativeAdCallback;
import com.to.adsdk.callback.SimpleAdCallback;
import com.to.adsdk.protected_.listener.AdLoadCallback;
import com.to.adsdk.protected_.toutiao.TtInterstitialExpressAdLoader;
import com.to.adsdk.protected_.toutiao.TtInterstitialFullScreenAdLoader;
import com.to.adsdk.protected_.toutiao.TtNativeExpressAdLoader;
import com.to.adsdk.protected_.toutiao.TtNativeFeedAdLoader;
import com.to.adsdk.protected_.toutiao.TtRewardVideoAdLoader;
import com.to.base.common.LogUtils;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.SdkConfig2;

import sdk.lifecycle.ActivityStack;
import ads.model.AdError2;
import ads.model.AdTraceInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TtAdLoader extends BaseAdLoader {

  public static final String TAG = "TTAdLoader";


  static final class SingletonHolder {
    static final TtAdLoader INSTANCE = new TtAdLoader();
  }


  private TtAdLoader() {
    // Runs on the first getInstance call and reads the SDK version from TTAdSdk.getAdManager().
    LogUtils.debug("ToSdk", TAG, "TTAdLoader", TTAdSdk.getAdManager().getSDKVersion());
  }

  public static TtAdLoader getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * If TTAdSdk already reports a successful init, nothing more happens; otherwise an init is
   * attempted with the given values.
   */
  private boolean ensureInitialized(String appId, String appName) {
    boolean ttInited = TTAdSdk.isInitSuccess();
    if (!ttInited) {

      ttInited = initTtSdk(appId, appName);
    }
    return ttInited;
  }

  private boolean initTtSdk(String appId, String appName) {
    // Null or empty values return false, which makes every caller log and return without notifying
    // its callback.
    if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appName)) {
      return false;
    }

    LogUtils.debug("ToSdk", TAG, "initTTAdSdk start", appId, appName);

    // Init uses the application from ActivityStack, not the caller's context. SDK debug mode
    // follows LogUtils.isEnabled().
    TTAdConfig adConfig = new TTAdConfig.Builder()
            .appId(appId)
            .useTextureView(true)  //使用TextureView控件播放视频
            .appName(appName)
            .titleBarTheme(1)
            .allowShowNotify(true)
            .allowShowPageWhenScreenLock(true)
            .debug(com.to.base.common.LogUtils.isEnabled())
            .directDownloadNetworkType(4, 5)
            .supportMultiProcess(false)
            .build();
    // 初始化SDK
    TTAdSdk.init(ActivityStack.getApplication(), adConfig);

    LogUtils.debug("ToSdk", TAG, "initTTAdSdk end");
    // True means TTAdSdk.init was called; this method does not re-check the init result.
    return true;
  }

  @Override
  public void loadExpressAd(Context context, AdConfig config, AdLoadCallback callback) {
    if (config == null) {
      return;
    }
    // The config's network ad type is passed as the SDK app id and its network unit id as the app
    // name.
    boolean ttInited = ensureInitialized(config.getNetworkAdType(), config.getNetworkUnitId());
    if (!ttInited) {
      LogUtils.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
      return;
    }

    // Defaults to the feed loader when the JSON is missing, malformed or lacks the flag, because
    // optInt yields 0. For example, {"isExpressAd":1} selects TtNativeExpressAdLoader, while
    // {"isExpressAd":0} or an empty string selects TtNativeFeedAdLoader.
    boolean isNativeAdv = false;
    String adNetExt = config.getNetworkName();
    if (!TextUtils.isEmpty(adNetExt)) {
      try {
        JSONObject adNetExtObj = new JSONObject(adNetExt);
        int isExpressAd = adNetExtObj.optInt("isExpressAd");
        isNativeAdv = isExpressAd == 1;
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }


    if (isNativeAdv) { //模板广告
      new TtNativeExpressAdLoader(context, config, callback).load();

    } else {
      new TtNativeFeedAdLoader(context, config, callback).load();
    }


  }

  @Override
  public void loadRewardVideoAd(Context context, AdConfig config, AdLoadCallback callback) {

    if (config == null) {
      return;
    }

    boolean ttInited = ensureInitialized(config.getNetworkAdType(), config.getNetworkUnitId());
    if (!ttInited) {
      LogUtils.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
      return;
    }

    // Same pattern with a different flag: {"isFullScreenVideo":1} selects the full-screen loader,
    // and anything else, including a parse failure that leaves adNetExtObj null, selects the
    // express interstitial loader.
    boolean isFullScreenVideo = false;
    String adNetExt = config.getNetworkName();
    JSONObject adNetExtObj = null;
    if (!TextUtils.isEmpty(adNetExt)) {
      try {
        adNetExtObj = new JSONObject(adNetExt);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    if (adNetExtObj != null) {
      int isFullScreenIs = adNetExtObj.optInt("isFullScreenVideo");
      isFullScreenVideo = isFullScreenIs == 1;
    }

    if (isFullScreenVideo) {
      new TtInterstitialFullScreenAdLoader(context, config, callback).load();
    } else {
      new TtInterstitialExpressAdLoader(context, config, callback).load();
    }
  }

  @Override
  public void loadBannerAd(Context context, AdConfig config, AdLoadCallback callback) {
    // There is no null guard and no SDK init here. Like the draw path in AtAdLoader, this either
    // advances through AdManager.displayAd or reports error "-9995".
    String mediaId = config.getUserAgent();
    String adScene = config.getDisplayId();
    String adSource = config.getAdSource();
    String positionId = config.getUnitId();


    LogUtils.debug("ToSdk", TAG, "loadBannerAd", "no implementation", adSource, adScene);

    if (config.tryAdvance()) {
      AdManager.getInstance().displayAd(context, config, callback);
    } else {
      if (callback != null) {
        AdError2 error2 = new AdError2(1,
                String.valueOf(-9995), "method no implementation");
        AdTraceInfo report = buildReport(mediaId, adScene, positionId);

        callback.onAdError(error2, report);
      }
    }
  }

  @Override
  public void loadInterstitialAd(@NonNull Activity activity, @NonNull AdConfig config, ViewGroup container,
                                 NativeAdCallback callback) {
    // Kept despite @NonNull because the annotation is not enforced at runtime; a null config
    // returns silently.
    if (config == null) {
      return;
    }
    boolean ttInited = ensureInitialized(config.getNetworkAdType(), config.getNetworkUnitId());
    if (!ttInited) {
      LogUtils.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
      return;
    }

    String adScene = config.getDisplayId();
    String positionId = config.getUnitId();
    String mediaId = config.getUserAgent();

    TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(activity);
    // The display id is used as the code id, and the accepted image size comes from the config's
    // width and height.
    AdSlot adSlot = new AdSlot.Builder()
            .setCodeId(adScene)
            .setSupportDeepLink(true) //是否支持 DeepLink
            .setImageAcceptedSize(config.getWidth(), config.getHeight())
            .build();

    LogUtils.info("ToSdk", TAG, "开始加载 开屏广告", adScene);

    // onAdRequest fires before the SDK request is dispatched, so it always precedes any load,
    // error or timeout callback.
    if (callback != null) {
      callback.onAdRequest(buildReport(mediaId, adScene, positionId));
    }

    // Captured so onSplashAdLoad can report the elapsed time. For example, a start at 1000 ms and
    // a load at 1800 ms passes 800 to reportSuccess.
    final long startTime = System.currentTimeMillis();


    //5s内返回广告，最大请求5s
    // 通过ttAdNative调用加载开屏广告的接口，并实现加载广告的监听，实现对应的回调函数。
    ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
      @MainThread
      @Override
      public void onError(int code, String message) {
        // The error stat is sent with the SDK's code before deciding between the AdManager
        // fallback and error type 3 carrying that code.
        LogUtils.error("ToSdk", TAG, "loadSplashAd onAdError", code, message, adScene);
        //上报错误
        reportError("10", config, code);

        if (config.tryAdvance()) {
          AdManager.getInstance().showInContainer(activity, config, container, callback);
        } else {
          if (callback != null) {
            callback.onAdError(new AdError2(3, String.valueOf(code),
                    message), buildReport(mediaId, adScene, positionId));

          }
        }
      }


      @Override
      @MainThread
      public void onSplashAdLoad(TTSplashAd ad) {
        LogUtils.info("ToSdk", TAG, "loadSplashAd onSplashAdLoad");

        if (callback != null) {
          // The callback is notified before the success stat is sent, and the TtSplashAdWrap is
          // given the same callback instance.
          callback.onAdLoaded(new TtSplashAdWrap(config, ad, callback), buildReport(mediaId, adScene, positionId));
        }

        reportSuccess("10", config, System.currentTimeMillis() - startTime);

      }


      @Override
      @MainThread
      public void onTimeout() {

        // Unlike onError, a timeout never tries the fallback. It reports error type 1 with code
        // "-9999" to the callback before sending the error stat.
        LogUtils.error("ToSdk", TAG, "loadSplashAd onTimeout");

        if (callback != null) {
          callback.onAdError(new AdError2(1, String.valueOf(-9999), "time out")
                  , buildReport(mediaId, adScene, positionId));

        }

        reportError("10", config, -9999);
      }
    }, 5000);

    // The start stat is sent after loadSplashAd returns, on channel "9000000038" with source "10".
    reportStart("9000000038", "10", config);
  }


  /**
   * Returns an unbuilt builder so callers can add an error code or timing. The region is fixed at
   * "15" and appHost is stored as the secret. Config fields map as follows: user agent to app id,
   * display id to URL, ad source to endpoint, unit id to token.
   */
  public SdkConfig2.Builder buildStatRecord(String channel, String appHost, AdConfig config) {
    SdkConfig2.Builder builder = new SdkConfig2.Builder()
            .setChannel(channel)
            .setSecret(appHost)
            .setRegion("15");

    if (config != null) {
      builder.setAppId(config.getUserAgent())
              .setUrl(config.getDisplayId())
              .setEndpoint(config.getAdSource())
              .setToken(config.getUnitId());
    }

    return builder;
  }

  public void reportStart(String channel, String appHost, AdConfig config) {
    reportEvent(buildStatRecord(channel, appHost, config).build());
  }

  public void reportError(String appHost, AdConfig config, int errorCode) {
    //上报错误
    SdkConfig2.Builder builder = buildStatRecord("9000000040", appHost, config);
    // The error code is stored as text in the package-name field; for example, a timeout's -9999
    // becomes "-9999".
    builder.setPackageName(String.valueOf(errorCode));
    reportEvent(builder.build());
  }

  public void reportSuccess(String appHost, AdConfig config, long timeout) {
    // Uses channel "9000000039", with the elapsed milliseconds stored in the timeout field.
    reportEvent(buildStatRecord("9000000039", appHost, config).setTimeoutMillis(timeout).build());
  }

  @Override
  public void loadFullScreenVideoAd(Context context, AdConfig config, AdLoadCallback callback) {
    if (config == null) {
      return;
    }
    boolean ttInited = ensureInitialized(config.getNetworkAdType(), config.getNetworkUnitId());
    if (!ttInited) {
      LogUtils.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
      return;
    }
    // No JSON flags are read here; this format always goes to TtRewardVideoAdLoader.
    new TtRewardVideoAdLoader(context, config, callback).load();
  }

  @Override
  public void loadDrawVideoAd(Context context, AdConfig config, SimpleAdCallback callback) {
    if (config == null) {
      return;
    }
    boolean ttInited = ensureInitialized(config.getNetworkAdType(), config.getNetworkUnitId());
    if (!ttInited) {
      LogUtils.debug("ToSdk", TAG, "穿山甲SDK未初始化!!!");
      return;
    }

    String adScene = config.getDisplayId();
    String positionId = config.getUnitId();
    String mediaId = config.getUserAgent();

    // Requests one express ad sized to the full screen, converted from pixels to dp, with an
    // accepted image size of 640x320.
    AdSlot adSlot = new AdSlot.Builder()
            // 广告位id
            .setCodeId(adScene)
            // 期望模板广告view的size,单位dp
            .setExpressViewAcceptedSize(ScreenUtils.px2dp(ScreenUtils.screenWidth), ScreenUtils.px2dp(ScreenUtils.screenHeight))
            .setImageAcceptedSize(640, 320)
            // 请求广告数量
            .setAdCount(1)
            .build();
    TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
    final long startTime = System.currentTimeMillis();
    // No timeout argument is passed here, unlike the 5000 ms splash request.
    ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
      @Override
      public void onError(int i, String s) {
        LogUtils.error("ToSdk", TAG, "loadDrawVideoAd onAdError", i, s, adScene);
        // Mirrors the splash error path, with stat source "15" and AdManager.loadRewardAd as the
        // fallback.
        reportError("15", config, i);

        if (config.tryAdvance()) {
          AdManager.getInstance().loadRewardAd(context, config, callback);
        } else {
          if (callback != null) {
            callback.onAdError(new AdError2(3, String.valueOf(i),
                    s), buildReport(mediaId, adScene, positionId));

          }
        }
      }

      @Override
      public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // Only the first ad is used and any others in the list are ignored.
        TTNativeExpressAd ad = null;
        if (list != null && !list.isEmpty()) {
          ad = list.get(0);
        }
        // A null or empty list reports error type 1 with code "-9996". That path sends no stat
        // event and tries no fallback.
        if (ad == null) {
          if (callback != null) {
            callback.onAdError(new AdError2(1, String.valueOf(-9996), "ad is empty")
                    , buildReport(mediaId, adScene, positionId));
          }
          return;
        }

        // The success stat is sent before the callback receives the rendered wrapper.
        reportSuccess("15", config, System.currentTimeMillis() - startTime);

        if (callback != null) {

          callback.onAdRendered(new TtDrawVideoAdWrapper(ad, config));
        }
      }
    });


    // Sent after the request is dispatched, on channel "9000000038" with source "15".
    reportStart("9000000038", "15", config);
  }

  /**
   * The source is always "15". mediaId becomes the trace id and adScene the source ad id, and
   * callers pass the unit id as adSrc, which becomes the scene.
   */
  public static AdTraceInfo buildReport(String mediaId, String adScene, String adSrc) {
    return new AdTraceInfo.Builder()
            .setAdSource("15")
            .setAdTraceId(mediaId)
            .setAdSourceAdId(adScene)
            .setAdScene(adSrc)
            .build();
  }
}
