/*
 * Sends an ad lifecycle event, carried in an SdkConfig2 whose generic getters hold the ad fields,
 * to three sinks: the server through SdkApi.reportDotAction, SensorsTracker and UmengEventBuilder.
 * reportAdDot is the entry point. It drops request and request-failure events when there is no
 * network. It then looks up the matching ad config id and writes it back with setPlatform before
 * any payload is built, because the server params, the Sensors dot and the log all read it. Each
 * sink maps the channel code on its own and skips codes it does not list. When LogUtils is
 * enabled, logAdDotDetail prints a field-by-field check before sending, and prints it again if the
 * server call fails.
 */
package com.to.adsdk;

import android.text.TextUtils;

import com.lib.sensors.SaAdDotBuilder;
import com.lib.sensors.SensorsTracker;
import com.to.base.common.LogUtils;
import com.to.base.common.MachineUtils;
import com.to.base.common.RandomUtils;
import com.to.base.network2.AdsConfig;
import com.to.base.network2.Callback2;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.tosdk.SdkConfig2;
import sdk.lifecycle.ActivityStack;
import com.to.base.helper.AdConfigHelper;
import app.umeng.UmengEventBuilder;

import java.util.List;

public class AdDotReporter {

    /**
     * Tag for the report from logAdDotDetail, written at error level when a check or the server
     * call fails and at info level otherwise.
     */
    private static final String adDotTag = "AdDot";
    private static final String helperTag = "ToSdkDotHelper";


    /**
     * Sends the event to UmengEventBuilder under a fixed name chosen from the channel code. Codes
     * with no case here, such as 9000000043, leave eventId null and the method returns without
     * sending anything.
     */
    private static void reportAdEvent(SdkConfig2 config) {

        final String eventId;
        switch (config.getChannel()) {
            case "9000000042"://广告点击
                eventId = "AD_CLICK";
                break;
            case "9000000041"://广告展示
                eventId = "AD_SHOW";
                break;
            case "9000000075"://广告配置错误
                eventId = "AD_NO_MATCH_CONFIG";
                break;
            case "9000000038"://广告请求
                eventId = "AD_REQUEST";
                break;
            case "9000000039"://广告请求成功
                eventId = "AD_LOAD_SUCCEED";
                break;
            case "9000000040"://广告请求失败
                eventId = "AD_LOAD_FAILED";
                break;
            default:
                eventId = null;
                break;
        }

        // Stops here for any unlisted channel, so no event is built with a null name.
        if (TextUtils.isEmpty(eventId)) {
            return;
        }

        // Each parameter reads a generic SdkConfig2 getter. Keep this mapping in step with
        // buildSaAdDot, reportAdDot and logAdDotDetail, which read the same getters for the same
        // fields.
        UmengEventBuilder.forEvent(eventId)
                //广告类型#b2
                .addParam("adType", config.getAdSlot())
                //广告场景ID#b12
                .addParam("adSceneId", config.getKey())
                //广告使用场景#b4
                .addParam("adUseScene", config.getAppName())
                //聚合平台#b6
                .addParam("adPlatform", config.getUrl())
                //聚合平台广告位ID#b7
                .addParam("adPlatformAdId", config.getUserId())
                //广告源#b1
                .addParam("adSource", config.getRegion())
                //广告源广告ID#b8
                .addParam("adSourceAdId", config.getAppKey())
                //聚合平台错误码#b15
                .addParam("adPlatformErrorCode", config.getToken())
                //广告源错误码#b16
                .addParam("adSourceErrorCode", config.getPackageName())
                .send();
    }

    /**
     * True only for the request and request-failure codes. logAdDotDetail uses it to require that
     * platform-routed request events carry no ad source and no source ad id.
     */
    private static boolean isPlatformEventCode(String eventId) {
        if (eventId == null) {
            return false;
        }
        switch (eventId) {
            case "9000000038"://广告请求
                return true;
            case "9000000040"://广告请求失败
                return true;
        }
        return false;
    }

    /**
     * True for the load-success, show, click and close codes. For these, logAdDotDetail checks the
     * source fields and prints the waterfall order, even when the event came through a platform.
     */
    private static boolean isSourceEventCode(String eventId) {
        if (eventId == null) {
            return false;
        }
        switch (eventId) {
            case "9000000039"://广告请求成功
                return true;
            case "9000000041"://广告展示
                return true;
            case "9000000042"://广告点击
                return true;
            case "9000000043"://广告关闭
                return true;
        }
        return false;
    }

    /**
     * Builds the dot passed to SensorsTracker. The success and failure codes both become
     * adResponse; failure is marked by isSucceed(false) and an errorDetail that joins the platform
     * and source error codes with '#', so token 3001 and package name 20 give 3001#20. Any other
     * code sets no event name, and reportAdDot checks for that to skip tracking.
     */
    private static SaAdDotBuilder.SaAdDot buildSaAdDot(SdkConfig2 config) {
        SaAdDotBuilder dotBuilder = new SaAdDotBuilder();
        switch (config.getChannel()) {
            case "9000000042"://广告点击
                dotBuilder.eventName("adClick");
                break;
            case "9000000041"://广告展示
                dotBuilder.eventName("adExposure");
                break;
            case "9000000038"://广告请求
                dotBuilder.eventName("adRequest");
                break;
            case "9000000039"://广告请求成功
                dotBuilder.eventName("adResponse");
                break;
            case "9000000040"://广告请求失败
                dotBuilder.eventName("adResponse");
                dotBuilder.isSucceed(false);
                dotBuilder.errorDetail(config.getToken()+ "#" + config.getPackageName());
                break;
        }

        // These shared fields are set for every code. adPosPlan reads getPlatform, so this must
        // run after reportAdDot has stored the config id.
        dotBuilder
                .adPlatform(config.getRegion())
                .adId(config.getAppKey())
                .adTraceId(config.getAppId())
                .adIdThird(config.getUserId())
                .adPrice(config.getRetryCount())
                .adIndex(config.getVersionCode())
                .adPosPlan(config.getPlatform())
                .adPosSceneName(config.getKey())
                .adPosType(config.getAdSlot())
                .posId(config.getAppName())
        ;

        return dotBuilder.build();
    }

    /**
     * Returns the id of the first AdsConfig under the config's key whose ad ids match this event.
     * It returns null when the config, key, list or a match is missing. Entries whose
     * getAdsPlatform is 1 match only platform-routed events (getUrl equal to 2), compared by
     * getUserId. All other entries match only events with an empty getUrl, compared by getAppKey.
     * Either the new-user or the old-user ads id may match.
     */
    private static String findAdSourceName(SdkConfig2 config) {
        if (config == null) {
            return null;
        }
        String configKey = config.getKey();
        if (TextUtils.isEmpty(configKey)) {
            return null;
        }
        final List<AdsConfig> configList;
        //遍历查找
        configList = AdConfigHelper.getInstance().loadAdConfigList(configKey);
        if (configList == null) {
            return null;
        }

        // Example: with getUrl 2 and getUserId abc, an entry with platform 1, new-user id xyz and
        // old-user id abc returns that entry's id. The same entry is skipped when getUrl is empty.
        for (AdsConfig item : configList) {
            if (item == null) {
                continue;
            }
            final String platformId = item.getId();
            final String platformName = item.getAdsPlatform();
            final String platformAdsId = item.getNewUserAdsId();
            final String platformOldAdsId = item.getOldUserAdsIdValue();
            if ("1".equals(platformName)) {
                /*
                聚合广告平台类型 Url
                2：TOPON
                 */
                if (!"2".equals(config.getUrl())) {
                    // A platform entry is skipped for direct-source events and for any other
                    // platform code.
                    continue;
                }
                String adsId = config.getUserId();
                if (TextUtils.isEmpty(adsId)) {
                    continue;
                }
                if (adsId.equals(platformAdsId) || adsId.equals(platformOldAdsId)) {
                    return platformId;
                }
            } else {
                //非聚合平台用AdsKey
                if (!TextUtils.isEmpty(config.getUrl())) {
                    // A non-platform entry is skipped whenever the event came through any
                    // platform.
                    continue;
                }
                String adKey = config.getAppKey();
                if (TextUtils.isEmpty(adKey)) {
                    continue;
                }
                if (adKey.equals(platformAdsId) || adKey.equals(platformOldAdsId)) {
                    return platformId;
                }
            }
        }
        // With no match the result is null, and reportAdDot still writes it, replacing any earlier
        // getPlatform value.
        return null;
    }

    /**
     * 生成sessionId
     *
     * @return session_id
     */
    public static String createSessionId() {
        // Returns a new 16-character value from RandomUtils on each call.
        return RandomUtils.generateRandomString(16);
    }

    /**
     * 上报事件
     *
     * @param config   广告配置
     */
    public static void reportAdDot(final SdkConfig2 config) {
        // A null config is ignored, so no sink sees the event.
        if (config == null) {
            return;
        }
        if ("9000000038".equals(config.getChannel())
                || "9000000040".equals(config.getChannel())) {
            //广告请求和请求失败事件仅在网络可用时上报
            if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
                return;
            }
        }

        // The lookup must come before the params are built, because param13, the Sensors adPosPlan
        // and the logged adConfigId all read getPlatform.
        String configId = findAdSourceName(config);
        config.setPlatform(configId);

        // Param slots follow the field numbers in the logAdDotDetail labels. For example,
        // getAdSlot is b2 and goes to setParam2, and getKey is b12 and goes to setParam12.
        EventParams eventParams = new EventParams.EventParamsBuilder()
                .setEventId(config.getChannel())
                .setParam1(config.getRegion())
                .setParam2(config.getAdSlot())
                .setParam3(config.getEndpoint())
                .setParam4(config.getAppName())
                .setParam6(config.getUrl())
                .setParam7(config.getUserId())
                .setParam8(config.getAppKey())
                .setParam11(config.getAppId())
                .setParam12(config.getKey())
                .setParam13(config.getPlatform())
                .setParam14(config.getSecret())
                .setParam15(config.getToken())
                .setParam16(config.getPackageName())
                .setParam17(config.getFormatTimeout())
                .setParam18(config.getRetryCount())
                .setParam19(config.getVersionCode())
                .build();
        // Logs the local check before sending. isServerFailed is false here, so no server failure
        // line is added.
        logAdDotDetail(false, config);
        // The Sensors and Umeng reports below do not depend on the server result. Only the failure
        // callback does anything.
        SdkApi.reportDotAction("", eventParams, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String s) {

            }

            @Override
            public void onFailure3(int code, String s) {
                // Runs the check again on the same config with the server failure flagged, so the
                // report is printed at error level with the failure reason.
                logAdDotDetail(true, config);
            }
        });

        //神策
        SaAdDotBuilder.SaAdDot saAdDot = buildSaAdDot(config);
        // Codes without a case in buildSaAdDot leave the name empty and are not tracked.
        if (!TextUtils.isEmpty(saAdDot.getEventName())) {
            SensorsTracker.getInstance().trackAdEvent(saAdDot);
        }

        //友盟
        reportAdEvent(config);
    }

    // -------------------------------------------------------------------------------
    //
    // start log detail
    //
    // -------------------------------------------------------------------------------

    private static String adTypeLabel(String adType) {
        // Maps ad slot codes 10 to 15 to a readable type label. Any other value, or null, gives an
        // empty string, which logAdDotDetail treats as an unmatched type.
        if (adType == null) {
            return "";
        }
        switch (adType) {
            case "10":
                return "闪屏";
            case "11":
                return "原生信息流";
            case "12":
                return "Banner";
            case "13":
                return "插屏";
            case "14":
                return "激励视频";
            case "15":
                return "Draw视频";
        }
        return "";
    }

    private static String adActionLabel(String eventId) {
        // Covers more codes than any sink does, including download and install events. An empty
        // result marks the action as unmatched in the log check.
        if (eventId == null) {
            return "";
        }
        switch (eventId) {
            case "9000000038":
                return "广告请求";
            case "9000000039":
                return "广告请求成功";
            case "9000000040":
                return "广告请求失败";
            case "9000000041":
                return "广告展示";
            case "9000000042":
                return "广告点击";
            case "9000000043":
                return "广告关闭";
            case "9000000044":
                return "广告下载开始";
            case "9000000045":
                return "广告下载完成";
            case "9000000046":
                return "广告安装完成";
            case "9000000075":
                return "广告配置错误";
        }
        return "";
    }

    private static String adPlatformName(String platform) {
        // Only code 2 has a label, so logAdDotDetail flags any other non-empty getUrl as an
        // unmatched platform.
        if (platform == null) {
            return "";
        }
        switch (platform) {
            case "2":
                return "TOPON";
        }
        return "";
    }

    private static String adSourceName(String region) {
        // Maps numeric region codes to upper-case source labels. Unlisted codes, such as 18 or 20,
        // return empty and are reported as an unknown source.
        if (region == null) {
            return "";
        }
        switch (region) {
            case "1":
                return "FACEBOOK";
            case "2":
                return "ADMOB";
            case "3":
                return "INMOBI";
            case "4":
                return "FLURRY";
            case "5":
                return "APPLOVIN";
            case "6":
                return "MINTEGRAL";
            case "7":
                return "MOPUB";
            case "8":
                return "GDT";
            case "9":
                return "CHARTBOOST";
            case "10":
                return "TAPJOY";
            case "11":
                return "IRONSOURCE";
            case "12":
                return "UNITYADS";
            case "13":
                return "VUNGLE";
            case "14":
                return "ADCOLONY";
            case "15":
                return "TT";
            case "16":
                return "UNIPLAY";
            case "17":
                return "ONEWAY";
            case "19":
                return "JSY";
            case "21":
                return "APPNEXT";
            case "22":
                return "BAIDU";
            case "23":
                return "NEND";
            case "24":
                return "MAIO";
            case "25":
                return "STARTAPP";
            case "26":
                return "SUPERAWESOME";
            case "28":
                return "KS";
            case "29":
                return "SIGMOB";
            case "35":
                return "TOPON_PUSH";
            case "36":
                return "OGURY";
        }
        return "";
    }

    /**
     * Builds a human-readable validation report only when LogUtils is enabled. Missing or
     * unmatched fields add a line to errorContent and set isCheckFailed. Optional fields are
     * printed only when non-empty.
     */
    private static void logAdDotDetail(boolean isServerFailed, SdkConfig2 config) {
        // Every check here only shapes the printed text. Nothing on the config is changed, and
        // nothing extra is sent.
        if (!LogUtils.isEnabled()) {
            return;
        }
        StringBuilder errorContent = new StringBuilder();
        StringBuilder logContent = new StringBuilder();
        boolean isCheckFailed = false;
        logContent.append("\n-------------------------------------------------------------------------------------\n");
        /*
        广告类型 AdType
        10：闪屏
        11：原生信息流
        12：banner
        13：插屏
        14：激励视频
        15：Draw视频
         */
        String label = adTypeLabel(config.getAdSlot());
        // An empty slot adds only the "cannot be empty" error and omits the adType line. A
        // non-empty unknown slot such as 99 is printed with empty parentheses and adds the
        // unmatched error.
        boolean isEmpty = TextUtils.isEmpty(config.getAdSlot());
        if (isEmpty) {
            isCheckFailed = true;
            errorContent.append("\n");
            errorContent.append("adType不能为空");
        } else if (TextUtils.isEmpty(label)) {
            isCheckFailed = true;
            errorContent.append("\n");
            errorContent.append("无法匹配adType");
        }
        if (!isEmpty) {
            logContent.append("adType(广告类型#b2)：");
            logContent.append(config.getAdSlot());
            logContent.append("(");
            logContent.append(label);
            logContent.append(")");
        }

        //广告追踪Id#b11
        if (TextUtils.isEmpty(config.getAppId())) {
            // The trace id line below is printed even when empty, so the blank value shows next to
            // the error.
            isCheckFailed = true;
            errorContent.append("\n");
            errorContent.append("广告追踪Id不能为空");

        }
        logContent.append("\n");
        logContent.append("adTraceId(广告追踪Id#b11)：");
        logContent.append(config.getAppId());

        //广告场景ID#b12
        if (!TextUtils.isEmpty(config.getKey())) {
            logContent.append("\n");
            logContent.append("adSceneId(广告场景Id#b12)：");
            logContent.append(config.getKey());
        }
        //广告使用场景#b4
        if (!TextUtils.isEmpty(config.getAppName())) {
            logContent.append("\n");
            logContent.append("adScene(广告使用场景#b4)：");
            logContent.append(config.getAppName());
        }

        /*
        广告行为#eventId
        9000000038：广告请求
        9000000039：广告请求成功
        9000000040：广告请求失败
        9000000041：广告展示
        9000000042：广告点击
        9000000043：广告关闭
        9000000044：广告下载开始
        9000000045：广告下载完成
        9000000046：广告安装完成
        9000000075：广告配置错误
         */
        String actionName = adActionLabel(config.getChannel());
        // The action line is always printed, with empty parentheses when the code has no label.
        if (TextUtils.isEmpty(config.getChannel())) {
            isCheckFailed = true;
            errorContent.append("\n");
            errorContent.append("adAction不能为空");
        } else if (TextUtils.isEmpty(actionName)) {
            isCheckFailed = true;
            errorContent.append("\n");
            errorContent.append("无法匹配adAction");
        }
        logContent.append("\n");
        logContent.append("adAction(广告行为#eventId)：");
        logContent.append(config.getChannel());
        logContent.append("(");
        logContent.append(actionName);
        logContent.append(")");


        /*
        聚合广告平台类型 Url
        2：TOPON
         */
        boolean isByPlatform = !TextUtils.isEmpty(config.getUrl());
        // Any non-empty getUrl counts as platform-routed, and such events must also carry a
        // platform ad id in getUserId.
        if (isByPlatform) {
            String platform = adPlatformName(config.getUrl());
            if (TextUtils.isEmpty(platform)) {
                isCheckFailed = true;
                errorContent.append("\n");
                errorContent.append("无法匹配adPlatform");
            }
            logContent.append("\n");
            logContent.append("adPlatform(聚合平台#b6)：");
            logContent.append(config.getUrl());
            logContent.append("(");
            logContent.append(platform);
            logContent.append(")");


            //聚合平台广告位ID#b7
            if (TextUtils.isEmpty(config.getUserId())) {
                isCheckFailed = true;
                errorContent.append("\n");
                errorContent.append("adPlatformAdId不能为空");
            }
            logContent.append("\n");
            logContent.append("adPlatformAdId(聚合平台广告位Id#b7)：");
            logContent.append(config.getUserId());
        }

        //聚合广告平台的请求类事件，adSource和adSourceAdId应为空
        if (isByPlatform && isPlatformEventCode(config.getChannel())) {
            // Example: getUrl 2 with the request code and a non-empty region adds the adSource
            // error. The same event with an empty getUrl skips this block.
            if (!TextUtils.isEmpty(config.getRegion())) {
                isCheckFailed = true;
                errorContent.append("\n");
                errorContent.append("通过聚合广告平台请求广告时无法获取广告源，adSource应为空");
            }
            if (!TextUtils.isEmpty(config.getAppKey())) {
                isCheckFailed = true;
                errorContent.append("\n");
                errorContent.append("通过聚合广告平台请求广告时无法获取广告源广告Id，adSourceAdId应为空");
            }
        }

        //非聚合广告平台事件，需确保绑定AD_SOURCE和AD_SOURCE_AD_ID
        if (!isByPlatform || isSourceEventCode(config.getChannel())) {
            /*
            广告源 Region
            2：admob
            4：flurry
            5：applovin
            6：mintegral
            7：mopub
            8：gdt
            9：chartboost
            21：appnext
            23：nend
            26：superawesome
             */
            String adSource = adSourceName(config.getRegion());
            // The source block runs for direct events with any code, and for platform events only
            // when isSourceEventCode is true. For a platform request it is skipped, so an empty
            // region is not an error there.
            if (TextUtils.isEmpty(config.getRegion())) {
                isCheckFailed = true;
                errorContent.append("\n");
                errorContent.append("adSource不能为空");
            } else if (TextUtils.isEmpty(adSource)) {
                isCheckFailed = true;
                errorContent.append("\n");
                errorContent.append("adSource为未知广告源");
            }
            logContent.append("\n");
            logContent.append("adSource(广告源#b1)：");
            logContent.append(config.getRegion());
            logContent.append("(");
            logContent.append(adSourceName(config.getRegion()));
            logContent.append(")");
            if (!config.isEnabled()) {
                isCheckFailed = true;
                errorContent.append("\n");
                errorContent.append("adSourceAdId未设置");
            }

            logContent.append("\n");
            logContent.append("adSourceAdId(广告源广告Id#b8)：");
            logContent.append(config.getAppKey());
        }

        //广告加载耗时#b17
        if (!TextUtils.isEmpty(config.getFormatTimeout())) {
            logContent.append("\n");
            logContent.append("adLoadingTime(广告加载耗时#b17)：");
            logContent.append(config.getFormatTimeout());
            logContent.append("(毫秒)");
        }

        //广告瀑布流排序#b18
        if (isByPlatform && isSourceEventCode(config.getChannel())) {
            logContent.append("\n");
            logContent.append("adEcpmLevel(广告瀑布流排序#b18)：");
            logContent.append(config.getVersionCode());
        }
        //广告ECPM#b19
        if (config.getRetryCount() != 0) {
            logContent.append("\n");
            logContent.append("adEcpm(广告ECPM#b19)：");
            logContent.append(config.getRetryCount());
        }

        //广告内容类型#b3
        if (!TextUtils.isEmpty(config.getEndpoint())) {
            logContent.append("\n");
            logContent.append("adContentType(广告内容类型#b3)：");
            logContent.append(config.getEndpoint());
        }
        //聚合平台错误码#b15
        if (!TextUtils.isEmpty(config.getToken())) {
            logContent.append("\n");
            logContent.append("adPlatformErrorCode(聚合平台错误码#b15)：");
            logContent.append(config.getToken());
        }
        //广告源错误码#b16
        if (!TextUtils.isEmpty(config.getPackageName())) {
            logContent.append("\n");
            logContent.append("adSourceErrorCode(广告源错误码#b16)：");
            logContent.append(config.getPackageName());
        }
        //广告配置id#b13
        if (!TextUtils.isEmpty(config.getPlatform())) {
            logContent.append("\n");
            logContent.append("adConfigId(广告配置id#b13)：");
            logContent.append(config.getPlatform());
        }

        //广告配置错误事件视为本地校验通过
        boolean isConfigErrorEvent = "9000000075".equals(config.getChannel());
        // For the config-error code the local result is forced to pass. Errors gathered above
        // still print if the server call failed, because the reason list is appended whenever
        // isServerFailed is true.
        if (isConfigErrorEvent) {
            isCheckFailed = false;
        }

        logContent.append("\n");
        logContent.append("参数本地校验：");
        logContent.append(isCheckFailed ? "不通过" : "通过");

        // The server failure text is appended after any check errors already collected.
        if (isServerFailed) {
            errorContent.append("服务器接收失败");
        }

        if (isCheckFailed || isServerFailed) {
            logContent.append("\n");
            logContent.append("失败原因如下：");
            logContent.append(errorContent);
        }

        logContent.append("\n-------------------------------------------------------------------------------------\n");
        // Either failure raises the report to error level. A passing check with no server failure
        // logs at info.
        if (isCheckFailed || isServerFailed) {
            LogUtils.error(adDotTag, logContent);
        } else {
            LogUtils.info(adDotTag, logContent);
        }
    }

}
