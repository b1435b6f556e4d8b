/*
 * Builds and sends every request this SDK makes to its backend. Each public method fills a fresh
 * parameter map, usually with appId, the persistent id from getAppUserId, version and channel
 * fields plus its own inputs, and hands it to HttpClient under a command name joined to
 * apiBaseUrl. init must run first, because it fixes appId, channel and the host that apiBaseUrl is
 * built from; until then apiBaseUrl is null. Most calls go through postRequest and enqueueOrSend,
 * which hold requests in pendingRequests while HttpClient.traceId is empty. uploadCommonUserInfo
 * gets the traceId from the doCommonUserInfo response, then drains that queue, syncs config and
 * reports the login history. A few calls use HttpClient.requestAsync or requestSync directly and
 * so skip the queue.
 */
package com.to.base.network2;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.to.base.common.DeviceUtils;
import com.to.base.common.EncryptUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.NetworkUtils;
import com.to.base.common.ScreenUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.to.tosdk.ChannelManager;
import com.to.tosdk.statement.AppStatementHelper;

import sdk.lifecycle.ActivityStack;
import com.to.base.helper.AdConfigHelper;
import com.to.base.helper.LocationHelper;
import com.to.base.helper.SdkConfigLoader;
import app.user.UserInfoManager;

import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkApi {
    /**
     * Set by init and sent by the methods that read this field; methods that take their own appId
     * parameter send that argument instead, even when it differs from this value.
     */
    public static String appId;
    /**
     * Set by init and sent as channel. The channel returned by doCommonUserInfo goes to
     * ChannelManager and does not replace this field.
     */
    public static String channel;
    /**
     * Accepted values for init's envType. Any other value falls through the default branch to the
     * production hosts.
     */
    public static final int ENV_DEV = 1;
    public static final int ENV_TEST = 2;
    public static final int ENV_PROD = 3;
    /**
     * Chosen by init: the dev log host for ENV_DEV, and the production log host for ENV_TEST and
     * every other value. The cleaner.server override changes envHost only, never this field.
     */
    public static String logHost;
    /**
     * Host root picked by init, or the cleaner.server system property when that is set. isProdEnv
     * and postRequestWithPrefix read it directly.
     */
    private static String envHost;
    /**
     * envHost followed by apiPathSuffix, built at the end of init. Every request method except
     * postRequestWithPrefix uses it as its base URL.
     */
    private static String apiBaseUrl;
    /**
     * In-memory copy of the persisted user id. It is filled by the first getAppUserId call in a
     * process and returned unchanged afterwards.
     */
    private static String cachedAppUserId;
    /**
     * Stored exactly as passed to init, including values outside the three constants that were
     * mapped to the production hosts.
     */
    public static int envType;
    /**
     * Supplied through setOaid. getAppUserId uses it only as its third fallback, so setting it
     * after an id is cached or persisted does not change the id.
     */
    public static String oaid;
    /**
     * Keeps a single doCommonUserInfo request in flight at a time. Both callback branches clear
     * it, so a finished upload, whether it succeeded or failed, allows the next one.
     */
    private static boolean initInProgress;


    /**
     * 获取当前应用活跃值。
     *
     * @param exInfo 扩展信息
     */
    public static void getUserActiveValue(String exInfo, Callback2<String> callback) {
        // Sends the extended info with identity and version fields. Like most calls here, it goes
        // through postRequest and so is held back until a traceId exists.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        // appVersion is sent as a string built from the version code, while sdkVersionCode is sent
        // as a plain int.
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("", exInfo);
        postRequest(apiBaseUrl, "getUserActiveValue", params, callback);
    }

    /**
     * 系统用户信息
     */
    public static void getSysUserInfo(Callback2<String> callback) {
        // Minimal payload of appId and appUserId, sent through the queued path.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "getSysUserInfo", params, callback);
    }

    /**
     * 当前支付计划信息
     */
    public static void getPayPlanScene(Callback2<String> callback) {
        // Carries the same identity, version and channel fields as the other config calls. It is
        // sent with HttpClient.requestAsync directly, so it is not held in pendingRequests when
        // traceId is still empty.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        HttpClient.requestAsync(apiBaseUrl, "getPayPlanScene", params, callback);
    }

    /**
     * 支付提现配置列表
     *
     * @param appId  应用id
     * @param appKey 应用key
     */
    public static void listPayWithdrawConfigList(String appId, String appKey, Callback2<String> callback) {
        // Uses the appId argument rather than the field and fixes typeValue at 3.
        // getWithdrawConfigList builds the same shape of map with a caller-chosen typeValue but
        // posts it to a different command.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", appKey);
        params.put("typeValue", 3);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "listPayWithdrawConfigList", params, callback);
    }

    /**
     * 广告红包配置
     */
    public static void getAdsRedpacketConfig(Callback2<String> callback) {
        // Fetches the ad red-packet configuration with the standard identity, version and channel
        // fields through postRequest.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "getAdsRedpacketConfig", params, callback);
    }

    /**
     * 获取用户红包金额
     */
    public static void getUserRedPacketInfo(Callback2<String> callback) {
        // Sends only appId and appUserId and waits in the queue while no traceId is known.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "getUserRedPacketInfo", params, callback);
    }

    /**
     * 获取提现详情
     *
     * @param billNo 订单号
     */
    public static void getPayWithdrawDetails(String billNo, Callback2<String> callback) {
        // Sends only the order id, with no appId or appUserId added here. postRequest passes
        // appendAppId as true to the queue or sender.
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", billNo);
        postRequest(apiBaseUrl, "getPayWithdrawDetails", params, callback);
    }

    /**
     * 获取默认广告配置信息
     */
    public static void getDefaultExternalAdConfig(Callback2<String> callback) {
        // Passing null makes getExternalAdConfig leave out abTest, because TextUtils.isEmpty
        // treats null as empty.
        getExternalAdConfig(null, callback);
    }

    /**
     * 获取json类型参数
     *
     * @param appId 应用id
     */
    public static void getJsonParam(String appId, Callback2<String> callback) {
        // The appId comes from the argument, not the field. The call goes straight to requestAsync
        // and is not queued for a traceId.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        HttpClient.requestAsync(apiBaseUrl, "getJsonParam", params, callback);
    }

    /**
     * 获取服务器时间
     */
    public static void getServerTime(Callback2 callback) {
        // Passes a null parameter map straight to requestAsync. The raw Callback2 is handed on
        // unchecked, and the call does not wait for a traceId.
        HttpClient.requestAsync(apiBaseUrl, "getServerTime", null, callback);
    }


    /**
     * True only when envHost equals the decrypted production host. Before init, envHost is null
     * and the result is false. With the cleaner.server override set, init(id, ENV_PROD, ch) also
     * gives false, which lets updateCheckIn and deleteBindUser run.
     */
    public static boolean isProdEnv() {
        return prodHost.equals(envHost);
    }


    /**
     * The command holds a path segment, so the URL becomes apiBaseUrl followed by draw/getConfig.
     * The other draw/ calls below use the same form.
     */
    public static void getDrawConfig(Callback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "draw/getConfig", params, callback);
    }

    /**
     * 获取支付配置信息
     */
    public static void getPayAppConfigInfo(Callback2<String> callback) {
        // Sent directly with requestAsync, bypassing the traceId queue. It carries the same
        // identity, version and channel fields as getPayPlanScene.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        HttpClient.requestAsync(apiBaseUrl, "getPayAppConfigInfo", params, callback);
    }

    /**
     * abTest is added only when it is non-empty. The raw Callback2 is passed to postRequest
     * through an unchecked conversion.
     */
    public static void getPayOldClientConfig(String abTest, Callback2 callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("channel", channel);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        postRequest(apiBaseUrl, "getPayOldClientConfig", params, callback);
    }

    /**
     * Runs at the end of every init. Each call replaces the default HttpsURLConnection socket
     * factory for the whole process, not only for this class's requests. On failure the exception
     * is printed and the earlier factory stays in place.
     */
    private static void initSsl() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验与主机名校验
            sslContext.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class TrustAllCertificates implements X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }
    }

    /**
     * 依次从缓存、AndroidId、oaid、mac地址、随机UUID中取用户id, 并写回缓存
     */
    public static String getAppUserId() {

        // Only the first call in a process reads SharedPrefs. Because a stored value wins over
        // every device source, a later change of Android id or oaid does not change an id that is
        // already persisted. The value is written back even when it was just read from storage.
        if (TextUtils.isEmpty(cachedAppUserId)) {
            SharedPrefsWrapper sharedPrefsWrapper = SharedPrefsWrapper.getInstance("sp_name_sdk");
            cachedAppUserId = sharedPrefsWrapper.getString("sp_key_app_user_id");
            if (TextUtils.isEmpty(cachedAppUserId)) {
                String androidId = com.to.base.common.DeviceUtils.getAndroidId(ActivityStack.getApplication());
                // An empty Android id is skipped here. A null one is assigned but still fails the
                // isEmpty check below, so the chain moves on to oaid.
                if (!"".equals(androidId)) {
                    cachedAppUserId = androidId;
                }
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                cachedAppUserId = oaid;
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                cachedAppUserId = com.to.base.common.DeviceUtils.getMacAddress(ActivityStack.getApplication());
            }
            if (TextUtils.isEmpty(cachedAppUserId)) {
                // Last resort. The random UUID stays stable across launches only because the next
                // line persists it; otherwise each process start would produce a new id.
                cachedAppUserId = UUID.randomUUID().toString();
            }
            sharedPrefsWrapper.setString("sp_key_app_user_id", cachedAppUserId);

        }
        return cachedAppUserId;
    }

    /**
     * 提现控件配置
     */
    public static void getWithdrawWidgetsConfig(String appKey, Callback2<String> callback) {
        // Reads the application once and reuses it for the version code. typeValue is fixed at 1,
        // the same value getWithdrawConfigByType sends to a different command.
        Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(application)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("", appKey);
        params.put("typeValue", 1);
        postRequest(apiBaseUrl, "getWithdrawWidgetsConfig", params, callback);
    }

    /**
     * 提现列表, typeValue为1
     */
    public static void getWithdrawConfigByType(String appId, String appKey, Callback2<String> callback) {
        // Shortcut for getWithdrawConfigList with typeValue 1; the appId and appKey arguments are
        // passed through unchanged.
        getWithdrawConfigList(appId, appKey, 1, callback);
    }

    /**
     * sdk初始化参数
     *
     * @param appId   应用id
     * @param envType 请求环境,请使用{@link #ENV_DEV},{@link #ENV_TEST},{@link #ENV_PROD}三个预定义值
     * @param channel 当前渠道
     */
    public static void init(String appId, int envType, String channel) {
        // Stores the caller's values before choosing hosts. Calling init again overwrites them and
        // rebuilds apiBaseUrl, but tasks already queued keep the full URL they were created with.
        SdkApi.appId = appId;
        SdkApi.channel = channel;
        SdkApi.envType = envType;
        // default sits before case ENV_PROD and falls into it, so any unknown envType uses the
        // production hosts. ENV_TEST pairs the test API host with the production log host.
        switch (envType) {
            case ENV_DEV:
                envHost = devHost;
                logHost = devLogHost;
                break;
            case ENV_TEST:
                envHost = testHost;
                logHost = prodLogHost;
                break;
            default:
            case ENV_PROD:
                envHost = prodHost;
                logHost = prodLogHost;
                break;
        }
        // 系统属性 cleaner.server 给出时(如 http://127.0.0.1:8080/)，请求发往该服务端，例如本机的替身服务端
        String localServer = System.getProperty("cleaner.server");
        // The override replaces envHost only. logHost keeps the value chosen above, and isProdEnv
        // reports false from then on.
        if (!TextUtils.isEmpty(localServer)) {
            envHost = localServer;
        }
        // Plain string concatenation with no separator handling, so envHost and apiPathSuffix must
        // already fit together. This also applies to an override value.
        apiBaseUrl = envHost + apiPathSuffix;
        initSsl();
    }

    /**
     * 发起更新签到
     *
     * @param callback 异步回调
     */
    public static void updateCheckIn(Callback2<String> callback) {
        // Refused in production with code -1 and no network call, and a null callback is simply
        // skipped. The guard relies on isProdEnv, so the cleaner.server override lifts it.
        if (isProdEnv()) {
            if (callback != null) {
                callback.onFailure3(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "doUpdateCheckIn", params, callback);
    }

    /**
     * 获取用户积分
     */
    public static void getCommonUserGold(Callback2<String> callback) {
        // Read-side call with the standard identity and version fields. Unlike
        // handleCommonUserGold, it carries no encrypted payload.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "getCommonUserGold", params, callback);
    }

    /**
     * Sends no appVersion, unlike most other config calls.
     */
    public static void getAgreementConfig(Callback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);

        postRequest(apiBaseUrl, "getAgreementConfig", params, callback);

    }

    /**
     * FIFO of tasks created while HttpClient.traceId was empty. enqueueOrSend fills it, and
     * uploadCommonUserInfo's success callback drains it with poll, so tasks leave in the order
     * they arrived.
     */
    private static LinkedList<HttpClient.RetryTask> pendingRequests = new LinkedList<>();

    /**
     * @param baseUrl 基础url
     */
    private static void postRequest(String baseUrl, String spec, Map<String, Object> params,
                                    Callback2<String> callback) {
        // Every postRequest caller gets appendAppId true. awardRedPacket calls enqueueOrSend
        // itself with false.
        enqueueOrSend(baseUrl, spec, true, params, callback);
    }

    /**
     * 获取初始服务端返回数据
     */
    public static void getInitInfo(String appId, String countryCode, Callback2<String> callback) {
        // The same persisted id is sent as both appUserId and deviceId. The call goes directly to
        // requestAsync, so it does not wait for a traceId.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", SdkApi.getAppUserId());
        params.put("deviceId", SdkApi.getAppUserId());
        params.put("", countryCode);
        HttpClient.requestAsync(apiBaseUrl, "getInitInfo", params, callback);
    }

    /**
     * 设置公共配置
     */
    public static void setCommonUserConfig(String configType, String config, Callback2<String> callback) {
        // The plain identity fields travel alongside an encrypted JSON copy of the user id, config
        // type, config and a millisecond timestamp.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject pojo = new JSONObject();
            pojo.put("appUserId", getAppUserId());
            pojo.put("configType", configType);
            pojo.put("config", config);
            // The timestamp makes each encrypted payload differ, even when the same config is sent
            // twice.
            pojo.put("timestamp", System.currentTimeMillis());
            params.put("encryptStr", RequestEncryptor.encrypt(pojo.toString(), "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "setCommonUserConfig", params, callback);
    }

    /**
     * 获取用户数值
     */
    public static void getCommonUserNum(String numType, Callback2<String> callback) {
        // Uses the same numType key that handleCommonUserNum places inside its encrypted payload.
        // Here numType is sent as a plain field.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("numType", numType);
        postRequest(apiBaseUrl, "getCommonUserNum", params, callback);
    }

    /**
     * 获取退出广告配置
     */
    public static void getExitAdConfig(Callback2<String> callback) {
        // Reads the application once for the version code and sends the standard fields through
        // the queued path.
        Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(application)));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "getExitAdConfig", params, callback);
    }

    /**
     * 删除绑定
     * 正式环境不允许调用
     */
    public static void deleteBindUser(Callback2<String> callback) {
        // Same production guard as updateCheckIn: the callback gets code -1 and the method returns
        // at once, so nothing is queued or sent.
        if (isProdEnv()) {
            if (callback != null) {
                callback.onFailure3(-1, "正式环境不允许调用!");
            }
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "doDelBindUser", params, callback);
    }

    /**
     * 获取支付成本配置
     */
    public static void getListPayCostConfig(Callback2<String> callback) {
        // Standard identity, version and channel payload, queued while no traceId is known.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "getListPayCostConfig", params, callback);
    }

    /**
     * 处理用户积分
     */
    public static void handleCommonUserGold(int gold, Callback2<String> callback) {
        // gold travels only inside the encrypted JSON, never as a plain field. If encryption
        // fails, the request goes out with no gold value at all.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject pojo = new JSONObject();
            pojo.put("appUserId", getAppUserId());
            pojo.put("gold", gold);
            pojo.put("timestamp", System.currentTimeMillis());
            params.put("encryptStr", RequestEncryptor.encrypt(pojo.toString(), "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "handleCommonUserGold", params, callback);
    }


    /**
     * 提现列表
     *
     * @param typeValue 提现类型
     */
    public static void getWithdrawConfigList(String appId, String appKey, int typeValue, Callback2<String> callback) {
        // General form of the withdraw-config request. appId comes from the argument, so a null
        // argument sends a null appId even after init.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", appKey);
        params.put("typeValue", typeValue);
        params.put("appUserId", getAppUserId());
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);

        postRequest(apiBaseUrl, "getWithdrawConfigList", params, callback);
    }

    /**
     * Affects the user id only if it runs before the first getAppUserId call and before an id is
     * persisted. uploadCommonUserInfo, reportDotAction and callbackEvent send whatever value is
     * current.
     */
    public static void setOaid(String oaid) {
        SdkApi.oaid = oaid;
    }

    public static void postRequestWithPrefix(String prefix, String spec, Map<String, Object> params,
                                             Callback2<String> callback) {
        // Joins envHost and the given prefix instead of using apiBaseUrl, so apiPathSuffix is not
        // applied. The request still goes through postRequest and its traceId queue.
        String baseUrl = envHost + prefix;
        postRequest(baseUrl, spec, params, callback);
    }


    /**
     * CPA配置
     *
     * @param amount       金额
     * @param appKey       应用AppKey
     * @param partnerAppId 合作方应用id
     * @param callback     回调
     */
    public static void getCpaConfig(String amount, String appKey, String partnerAppId, Callback2<String> callback) {
        // amount is sent as the caller's string, unchanged and without any range check.
        Map<String, Object> params = new HashMap<>();
        params.put("amount", amount);
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", partnerAppId);
        params.put("", appKey);
        params.put("channel", channel);
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "getCpaConfig", params, callback);
    }

    /**
     * traceId为空时请求先入队, 拿到traceId后再统一发送
     */
    private static void enqueueOrSend(String host, String cmd, boolean appendAppId, Map<String, Object> param,
                                      Callback2<String> callback) {
        // While traceId is empty, the request becomes a RetryTask holding the joined URL, command,
        // map, flag and callback, and nothing is sent yet.
        if (TextUtils.isEmpty(HttpClient.traceId)) {
            pendingRequests.add(new HttpClient.RetryTask(host + cmd, cmd, param, appendAppId, callback));
            // An upload starts only once the statement flag is set. Before that, tasks just pile
            // up until something calls uploadCommonUserInfo. Further queued requests during a
            // running upload are stopped by its initInProgress guard.
            if (AppStatementHelper.statementShown) {
                uploadCommonUserInfo(null);
            }
        } else {
            // With a traceId present, the request goes straight to
            // HttpClient.requestAsyncWithRetry.
            HttpClient.requestAsyncWithRetry(host, cmd, appendAppId, param, callback);
        }
    }

    /**
     * 获取抽奖奖品配置
     */
    public static void getPrizeConfig(int activityId,
                                      Callback2<String> callback) {
        // Sends no appUserId, unlike getDrawProgress and getDrawChangeCount.
        Map<String, Object> pojo = new HashMap<>();
        pojo.put("activityId", activityId);
        pojo.put("appId", appId);

        postRequest(apiBaseUrl, "draw/getPrizeConfig", pojo, callback);
    }

    /**
     * 获取红包配置列表
     */
    public static void getRedPacketConfigList(String appId, String appKey, Callback2<String> callback) {
        // typeValue is fixed at 2, and no channel or version fields are sent.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", appKey);
        params.put("typeValue", 2);
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "getRedPacketConfigList", params, callback);
    }

    /**
     * Wraps the given tasks in a MultiTaskCollector. The raw return type drops the generic
     * parameter, so callers get unchecked use.
     */
    public static <T> MultiTaskCollector buildTaskGroup(Task<T>... task) {
        return new MultiTaskCollector<>(task);
    }

    /**
     * 绑定用户
     */
    public static void bindUser(String appId,
                                String originGoldValue, String wechatHeadImgurl,
                                String wechatNickName,
                                String wechatOpenId, String wechatUnionId,
                                int wechatSex,
                                Callback2<String> callback) {
        // Sends the persisted appUserId with the given WeChat profile fields. The appId argument
        // is used rather than the field.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("originGoldValue", originGoldValue);
        params.put("wechatHeadImgurl", wechatHeadImgurl);
        params.put("wechatNickname", wechatNickName);
        params.put("wechatOpenId", wechatOpenId);
        params.put("wechatUnionId", wechatUnionId);
        params.put("", wechatSex);

        postRequest(apiBaseUrl, "doBindingUser", params, callback);
    }

    /**
     * 获取广告配置信息
     */
    public static void getExternalAdConfig(String abTest, Callback2<String> callback) {
        // abTest is put first and only when it is non-empty; the remaining fields are always sent.
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(abTest)) {
            params.put("abTest", abTest);
        }
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "getExternalAdConfig", params, callback);
    }

    /**
     * 申请提现
     *
     * @param appId    应用ID
     * @param grade    档位, 小于0时不上传
     * @param callback 回调
     */
    public static void applyWithdraw(String appId, String gValue, String appKey, String inValue,
                                     String account, String remark, int grade, Callback2<String> callback) {
        // grade 0 is still sent. Only negative values such as -1 leave the grade field out.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("gvalue", gValue);
        params.put("", appKey);
        params.put("inValue", inValue);
        params.put("", account);
        params.put("", remark);
        params.put("sdkVersionCode", 481);
        if (grade >= 0) {
            params.put("grade", grade);
        }

        postRequest(apiBaseUrl, "doWithdrawApply", params, callback);
    }

    /**
     * 提现列表
     *
     * @param pageNo 当前页
     */
    public static void getWithdrawList(String appId, String appKey, int pageNo, Callback2<String> callback) {
        // pageNo is sent under the key current, alongside the appId argument and the persisted
        // user id.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("", appKey);
        params.put("current", pageNo);
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "getWithdrawList", params, callback);
    }

    /**
     * 获取COS签名
     */
    public static ApiResponse getCosSign() {
        // While no traceId exists, returns null without any request instead of queueing. Otherwise
        // it calls requestSync with an empty map and returns its ApiResponse to the caller
        // directly, with no callback.
        if (TextUtils.isEmpty(HttpClient.traceId)) {
            return null;
        }
        final HashMap<String, Object> newpostal = new HashMap<>();
        return HttpClient.requestSync(apiBaseUrl, "getCosSign", newpostal);
    }


    /**
     * 获取公共配置
     */
    public static void getCommonUserConfig(String configType, Callback2<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("configType", configType);
        postRequest(apiBaseUrl, "getCommonUserConfig", params, callback);
    }

    /**
     * 上报基础信息
     */
    public static void uploadCommonUserInfo(Callback2<String> callback) {
        // Returns at once if an upload is already running. In that case the callback passed on
        // this call is never invoked.
        if (initInProgress) return;
        initInProgress = true;
        // Collects device identifiers, build data and version fields for doCommonUserInfo.
        Map<String, Object> paramItems = new HashMap<>();
        Context context = ActivityStack.getApplication();
        paramItems.put("appId", appId);
        paramItems.put("channel", channel);
        paramItems.put("oaid", oaid);
        paramItems.put("androidID", com.to.base.common.DeviceUtils.getAndroidId(context));
        paramItems.put("mac", com.to.base.common.DeviceUtils.getMacAddress(context));
        paramItems.put("appUserId", getAppUserId());
        paramItems.put("appPackageName", context.getPackageName());
        paramItems.put("imei", com.to.base.common.DeviceUtils.getDeviceId2(context));
        paramItems.put("systemVersion", com.to.base.common.DeviceUtils.getOsVersion());
        paramItems.put("phoneBrand", Build.BRAND);
        paramItems.put("phoneModel", Build.MODEL);
        paramItems.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(context)));
        paramItems.put("sdkVersionCode", 481);
        // appendAppId is false, and requestAsyncWithRetry is called directly. Sent through the
        // queue, this request would never go out, because only its own success drains the queue.
        HttpClient.requestAsyncWithRetry(apiBaseUrl, "doCommonUserInfo", false, paramItems, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String result) {
                // The flag is cleared before parsing, so a JSON error cannot leave it set.
                initInProgress = false;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // traceId is overwritten with whatever the response holds, which is an empty
                    // string when the key is missing.
                    HttpClient.traceId = jsonObject.optString("traceId");
                    boolean isMatched = jsonObject.optBoolean("isMatched");
                    // This local channel hides the static field and only feeds ChannelManager.
                    String channel = jsonObject.optString("channel");
                    String adPlatform = jsonObject.optString("adPlatform");
                    String adChannel = jsonObject.optString("adChannel");
                    String unionSite = jsonObject.optString("unionSite");
                    ChannelManager.updateChannelInfo(channel, adChannel, adPlatform, unionSite);
                    AdConfigHelper.getInstance().fetchAdConfig(isMatched);
                    // Queued tasks, config sync and the login report run only when a non-empty
                    // traceId came back. Otherwise the queue stays as it is for a later upload.
                    if (!TextUtils.isEmpty(HttpClient.traceId)) {
                        for (; ; ) {
                            HttpClient.RetryTask retryTask = pendingRequests.poll();
                            if (retryTask == null) break;
                            Map<String, Object> param = retryTask.getParams();
                            // Only maps that already had a traceId key are updated. For example,
                            // reportDotAction queued before the upload carried the empty traceId
                            // and now gets the new one, while getSysUserInfo's map gets none.
                            if (param != null && param.containsKey("traceId")) {
                                param.put("traceId", HttpClient.traceId);
                            }
                            // Tasks are resubmitted in arrival order until poll returns null and
                            // the queue is empty.
                            HttpClient.submit(retryTask);
                        }
                        SdkConfigLoader.syncConfigDispatch();
                        // The login report goes through postRequest and, with the traceId now set,
                        // is sent immediately.
                        reportLoginHistory(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The caller's callback runs after all the processing above, even when the body
                // failed to parse.
                if (callback != null) {
                    callback.onSuccess2(code, result);
                }
            }

            @Override
            public void onFailure3(int code, String error) {
                // On failure, pendingRequests is left untouched. The next queued request starts a
                // new upload if the statement flag is set.
                initInProgress = false;
                if (callback != null) {
                    callback.onFailure3(code, error);
                }
            }
        });
    }


    /**
     * 获取抽奖进度
     */
    public static void getDrawProgress(int activityId,
                                       Callback2<String> callback) {
        // Sends the activity id with appId and appUserId to draw/getProgress through the queued
        // path.
        Map<String, Object> pojo = new HashMap<>();
        pojo.put("activityId", activityId);
        pojo.put("appId", appId);
        pojo.put("appUserId", getAppUserId());

        postRequest(apiBaseUrl, "draw/getProgress", pojo, callback);
    }

    /**
     * 进行红包奖励
     *
     * @param awardValue 奖励现金, 不大于0时不上传
     * @param configId   配置id, 不大于0时不上传
     * @param callback   回调
     */
    public static void awardRedPacket(String appKey, String awardValue, int configId, Callback2<String> callback) {
        // awardValue is checked through DeviceUtils.toFloat, so "0" or a negative amount leaves it
        // out, and a configId of 0 or below is left out too. The request is passed to
        // enqueueOrSend with appendAppId false, unlike postRequest.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        if (DeviceUtils.toFloat(awardValue) > 0) {
            params.put("awardValue", awardValue);
        }
        if (configId > 0) {
            params.put("configId", configId);
        }
        params.put("", appKey);

        enqueueOrSend(apiBaseUrl, "doRedPacketAward", false, params, callback);
    }

    /**
     * 获取中奖信息列表
     */
    public static void getPrizeMsgList(int activityId,
                                       Callback2<String> callback) {
        // Carries no user id, the same as getPrizeConfig.
        Map<String, Object> pojo = new HashMap<>();
        pojo.put("activityId", activityId);
        pojo.put("appId", appId);

        postRequest(apiBaseUrl, "draw/getPrizeMsgList", pojo, callback);
    }

    /**
     * 上报登录日志
     */
    public static void reportLoginHistory(Callback2<String> callback) {
        String wechatHeadImg;
        if (UserInfoManager.getInstance().getUserInfo() != null) {
            wechatHeadImg = UserInfoManager.getInstance().getUserInfo().getWechatNickname();
        } else {
            wechatHeadImg = "";
        }
        // The coordinates are boxed Doubles, so whatever LocationHelper returns, null included,
        // goes into the map as is.
        Double latitude = LocationHelper.getInstance().getLatitude();
        Double longitude = LocationHelper.getInstance().getLongitude();
        String adminArea = LocationHelper.getInstance().getAdminArea();
        String locality = LocationHelper.getInstance().getLocality();
        String addressLine = LocationHelper.getInstance().getAddressLine();
        Context context = ActivityStack.getApplication();
        // Device and environment snapshot for doCommonLoginHis. It includes traceId, so if sent
        // before an upload it is queued with the current empty value, which uploadCommonUserInfo
        // later replaces.
        Map<String, Object> paramItems = new HashMap<>();
        paramItems.put("androidID", com.to.base.common.DeviceUtils.getAndroidId(context));
        paramItems.put("appId", appId);
        paramItems.put("appUserId", getAppUserId());
        paramItems.put("installedList", "no_need");
        paramItems.put("isRoot", com.to.base.common.DeviceUtils.isRooted() ? "1" : "0");
        paramItems.put("", wechatHeadImg);
        paramItems.put("traceId", HttpClient.traceId);
        paramItems.put("appPackageName", context.getPackageName());
        paramItems.put("appReqType", "android");
        paramItems.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(context)));
        paramItems.put("appVersionName", com.to.base.common.DeviceUtils.getVersionName(context));
        paramItems.put("channel", channel);
        paramItems.put("city", locality);
        // Screen size is read at call time from ScreenUtils' static fields and sent as strings.
        paramItems.put("highScreen", String.valueOf(ScreenUtils.screenHeight));
        paramItems.put("imei", com.to.base.common.DeviceUtils.getDeviceId2(context));
        paramItems.put("internetType", NetworkUtils.getInternetType(context));
        paramItems.put("latitude", latitude);
        paramItems.put("longitude", longitude);
        // The MAC address is read once and sent as both mac and wifiMac.
        String macAddr = com.to.base.common.DeviceUtils.getMacAddress(context);
        paramItems.put("mac", macAddr);
        paramItems.put("phoneBrand", Build.BRAND);
        paramItems.put("phoneModel", Build.MODEL);
        paramItems.put("position", addressLine);
        paramItems.put("province", adminArea);
        paramItems.put("sdkVersionCode", 481);
        paramItems.put("sdkVersionName", "cleaner_4.8.1_6558");
        paramItems.put("systemLang", com.to.base.common.DeviceUtils.getLocaleLanguage());
        paramItems.put("systemVersion", com.to.base.common.DeviceUtils.getOsVersion());
        paramItems.put("wideScreen", String.valueOf(ScreenUtils.screenWidth));
        paramItems.put("wifiMac", macAddr);

        String serialNumber = MachineUtils.getSerialNumber(context);
        // The serial number and the Wi-Fi name are added only when non-empty.
        if (!TextUtils.isEmpty(serialNumber)) {
            paramItems.put("",
                    serialNumber);
        }
        String wifiSSID = com.to.base.common.DeviceUtils.getWifiSsid(context);
        if (!TextUtils.isEmpty(wifiSSID)) {
            paramItems.put("wifiName", wifiSSID);
        }
        postRequest(apiBaseUrl, "doCommonLoginHis", paramItems, callback);
    }

    /**
     * 增加积分奖励
     *
     * @param appId      应用ID
     * @param awardValue 奖励金币
     * @param callback   回调
     */
    public static void addGoldAward(String appId, String appKey, String awardValue, Callback2<String> callback) {
        // Delegates to addAward with typeValue 1.
        addAward(appId, appKey, awardValue, "", 1, callback);
    }

    /**
     * 增加奖励
     *
     * @param appId      应用id
     * @param awardValue 奖励值
     * @param callback   回调
     */
    public static void addAward(String appId, String appKey, String awardValue, String exValue, int typeValue,
                                Callback2<String> callback) {
        // typeValue is chosen by the caller; addGoldAward passes 1. appId comes from the argument.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("", appKey);
        params.put("", exValue);
        params.put("typeValue", typeValue);
        postRequest(apiBaseUrl, "", params, callback);
    }

    /**
     * 消费积分
     *
     * @param appId      应用ID
     * @param awardValue 消费金额
     * @param callback   回调
     */
    public static void consumeGold(String appId, String appKey, String awardValue, Callback2<String> callback) {
        // awardValue is the amount to consume, passed through unchanged as a string.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("awardValue", awardValue);
        params.put("", appKey);

        postRequest(apiBaseUrl, "doGoldConsume", params, callback);
    }

    /**
     * 用户轨迹/活动上报接口
     */
    public static void reportDotAction(String action, EventParams eventParams, Callback2<String> callback) {
        // cliTimestamp is the device clock in milliseconds as a string. deviceId here is the
        // Android id, not the persisted id that getInitInfo sends under that key.
        Context context = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appReqType", "android");
        params.put("mac", com.to.base.common.DeviceUtils.getMacAddress(context));
        params.put("appUserId", getAppUserId());
        params.put("", MachineUtils.getSerialNumber(context));
        params.put("cliTimestamp", String.valueOf(System.currentTimeMillis()));
        params.put("deviceId", com.to.base.common.DeviceUtils.getAndroidId(context));
        params.put("traceId", HttpClient.traceId);
        params.put("appPackageName", context.getPackageName());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(context)));
        params.put("appVersionName", com.to.base.common.DeviceUtils.getVersionName(context));
        params.put("channel", channel);
        params.put("oaid", oaid);
        params.put("imei", com.to.base.common.DeviceUtils.getDeviceId2(context));
        params.put("sdkVersionCode", 481);
        params.put("sdkVersionName", "cleaner_4.8.1_6558");
        params.put("", action);

        params.put("internetType", NetworkUtils.getInternetType(context));

        // eventParams are merged last, so any key they share with the fields above replaces the
        // base value. null skips the merge.
        if (eventParams != null) {
            params.putAll(eventParams.toMap());
        }

        postRequest(apiBaseUrl, "doDotAction", params, callback);
    }

    /**
     * 红包奖励
     *
     * @param callback 回调
     */
    public static void awardRedPacketByThere(String appKey, Callback2<String> callback) {
        // Sends appId and appUserId through the queued path to doRedPacketAwardByThere.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", appKey);

        postRequest(apiBaseUrl, "doRedPacketAwardByThere", params, callback);
    }

    /**
     * 获取抽奖次数
     */
    public static void getDrawChangeCount(int activityId,
                                          Callback2<String> callback) {
        // Sends the activity id with appId and appUserId to draw/getChangeCount.
        Map<String, Object> pojo = new HashMap<>();
        pojo.put("activityId", activityId);
        pojo.put("appId", appId);
        pojo.put("appUserId", getAppUserId());

        postRequest(apiBaseUrl, "draw/getChangeCount", pojo, callback);
    }

    /**
     * 提交反馈
     *
     * @param feedBackType    反馈类型
     * @param phoneMsg        手机信息
     * @param questionStr     问题描述
     * @param questionImgUrls 问题图片
     * @param callback        回调
     */
    public static void submitFeedback(String appKey, String feedBackType, String phoneMsg, String questionStr, String questionImgUrls, Callback2<String> callback) {
        // questionImgUrls is sent as one string under imgUrl, in whatever form the caller joined
        // it.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", appKey);
        params.put("feedBackType", feedBackType);
        params.put("phoneMsg", phoneMsg);
        params.put("questionStr", questionStr);
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("sdkVersionName", "cleaner_4.8.1_6558");
        params.put("imgUrl", questionImgUrls);
        postRequest(apiBaseUrl, "doFeedbackInfo", params, callback);
    }

    /**
     * 绑定用户账号信息
     *
     * @param cpAppUserId 接入方的用户id
     * @param phoneNum    手机号
     * @param callback    回调
     */
    public static void bindUserWechat(String cpAppUserId, String phoneNum, Callback2<String> callback) {
        // Sends the caller's user id and phone number alongside appId and appUserId to
        // doUserAccountInfoBind. No WeChat fields are included.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("cpAppUserId", cpAppUserId);
        params.put("phoneNum", phoneNum);
        postRequest(apiBaseUrl, "doUserAccountInfoBind", params, callback);
    }

    /**
     * 申请成本奖励
     *
     * @param callback 回调
     */
    public static void applyCostAward(String appKey, Callback2<String> callback) {
        // Sends appId and appUserId through postRequest to doCostAward.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", appKey);
        postRequest(apiBaseUrl, "doCostAward", params, callback);
    }

    /**
     * 清除用户金币
     */
    public static void clearCommonUserGold(Callback2<String> callback) {
        // Sends appId and appUserId to clearCommonUserGoldCoin, queued while no traceId is known.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "clearCommonUserGoldCoin", params, callback);
    }

    public static void getCheckInConfig(int activityId,
                                        Callback2<String> callback) {
        // Sends the activity id with appId and appUserId to draw/getCheckInConfig.
        Map<String, Object> pojo = new HashMap<>();
        pojo.put("activityId", activityId);
        pojo.put("appId", appId);
        pojo.put("appUserId", getAppUserId());

        postRequest(apiBaseUrl, "draw/getCheckInConfig", pojo, callback);
    }


    /**
     * 处理用户数值
     */
    public static void handleCommonUserNum(String numType, double num, Callback2<String> callback) {
        // num is a double and is sent only inside the encrypted JSON, together with numType and
        // the timestamp. An encryption failure sends neither value.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        try {
            JSONObject pojo = new JSONObject();
            pojo.put("appUserId", getAppUserId());
            pojo.put("numType", numType);
            pojo.put("num", num);
            pojo.put("timestamp", System.currentTimeMillis());
            params.put("encryptStr", RequestEncryptor.encrypt(pojo.toString(), "", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("sdkVersionCode", 481);
        postRequest(apiBaseUrl, "handleCommonUserNum", params, callback);
    }

    /**
     * 上报用户活跃值
     */
    public static void reportUserActiveValue(String exInfo, int value, Callback2<String> callback) {
        // value is sent as an int next to the standard identity and version fields.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(ActivityStack.getApplication())));
        params.put("channel", channel);
        params.put("sdkVersionCode", 481);
        params.put("", exInfo);
        params.put("value", value);
        postRequest(apiBaseUrl, "reportUserActiveValue", params, callback);

    }

    /**
     * 上报广告信息
     */
    public static void reportAdvertiserInfo(AdInfo adInfo, Callback2<String> callback) {
        // Starts from adInfo.toMap(), so adInfo must not be null. appId and appUserId are put last
        // and replace any entries of the same name from the ad info.
        Map<String, Object> params = adInfo.toMap();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        postRequest(apiBaseUrl, "reportAdvertiserInfo", params, callback);
    }

    /**
     * 提现接口（精简参数）
     *
     * @param income       提现金额
     * @param grade        档位
     * @param withdrawType 提现类型
     */
    public static void applyWithdrawByThere(String appKey, String income, String phoneNum,
                                            String name, int grade, int withdrawType,
                                            Callback2<String> callback) {
        // grade and withdrawType are always sent, without the negative check that applyWithdraw
        // applies to grade.
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("", appKey);
        params.put("income", income);
        params.put("", phoneNum);
        params.put("", name);
        params.put("grade", grade);
        params.put("withdrawType", withdrawType);

        postRequest(apiBaseUrl, "doWithdrawApplyByThere", params, callback);

    }

    public static void doDraw(int activityId, boolean adDraw,
                              Callback2<String> callback) {
        // adDraw is sent as a boolean next to the activity and identity fields.
        Map<String, Object> pojo = new HashMap<>();
        pojo.put("activityId", activityId);
        pojo.put("appId", appId);
        pojo.put("appUserId", getAppUserId());
        pojo.put("adDraw", adDraw);

        postRequest(apiBaseUrl, "draw/doDraw", pojo, callback);
    }

    public static void addDrawChange(int activityId,
                                     Callback2<String> callback) {
        // changeType is fixed at 1.
        Map<String, Object> pojo = new HashMap<>();
        pojo.put("activityId", activityId);
        pojo.put("appId", appId);
        pojo.put("appUserId", getAppUserId());
        pojo.put("changeType", 1);

        postRequest(apiBaseUrl, "draw/addChange", pojo, callback);
    }

    public static void doDrawCheckIn(int activityId, int absTypeValue,
                                     Callback2<String> callback) {
        // Sends the activity id with appId and appUserId to draw/doCheckIn through the queued
        // path.
        Map<String, Object> pojo = new HashMap<>();
        pojo.put("activityId", activityId);
        pojo.put("appId", appId);
        pojo.put("appUserId", getAppUserId());
        pojo.put("", absTypeValue);

        postRequest(apiBaseUrl, "draw/doCheckIn", pojo, callback);
    }

    public static void callbackEvent(String eventName, Callback2<String> callback) {
        // Sends the event name with device identifiers and oaid. oaid stays null until setOaid
        // runs.
        Application application = ActivityStack.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", appId);
        params.put("appUserId", getAppUserId());
        params.put("appVersion", String.valueOf(com.to.base.common.DeviceUtils.getVersionCode(application)));
        params.put("channel", channel);
        params.put("imei", com.to.base.common.DeviceUtils.getDeviceId2(application));
        params.put("mac", com.to.base.common.DeviceUtils.getMacAddress(application));
        params.put("oaid", oaid);
        params.put("sdkVersionCode", 481);
        params.put("eventName", eventName);
        postRequest(apiBaseUrl, "callbackEvent", params, callback);
    }

    /**
     * Assigned once by the static initialiser below when the class loads, so they are ready before
     * init can run.
     */
    private static final String devHost;
    private static final String testHost;
    private static final String prodHost;
    private static final String apiPathSuffix;
    private static final String devLogHost;
    private static final String prodLogHost;

    static {
        // Each host and the path suffix come from EncryptUtils.decrypt at class load. init and
        // isProdEnv only read these results.
        apiPathSuffix = EncryptUtils.decrypt("");
        devHost = EncryptUtils.decrypt("");
        testHost = EncryptUtils.decrypt("");
        prodHost = EncryptUtils.decrypt("");
        devLogHost = EncryptUtils.decrypt("");
        prodLogHost = EncryptUtils.decrypt("");
    }
}
