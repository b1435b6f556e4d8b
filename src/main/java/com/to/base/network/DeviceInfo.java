/*
 * Builds the JSON header ("phead") that HttpRequester.doPost attaches to every POST body next to
 * the caller's "info" object. It combines fixed protocol and SDK version fields with per-device
 * values from DeviceUtils and NetworkUtils and the Build brand and model. It also reads shared
 * static state: the optional ticket, the process-wide traceId, NetworkConfig.appId and
 * NetworkConfig.channelId.
 */
package com.to.base.network;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.common.DeviceUtils;
import com.to.base.common.NetworkUtils;

import sdk.lifecycle.ActivityStack;
import com.to.base.helper.SdkInitInfo;

public class DeviceInfo {

    public static String ticket;
    /**
     * Created on the first header build and then reused, so every request from this process
     * carries the same traceId.
     */
    private static String traceId;

    /**
     * 设置请求头保留域
     */
    public static JSONObject buildDeviceInfo() throws JSONException {
        final Application context = ActivityStack.getApplication();
        JSONObject head = new JSONObject();

        head.put("pvs", 1);// 协议版本
        head.put("plf", "and");// 设备平台
        head.put("aid", DeviceUtils.getAndroidId(context));// AndroidID
        head.put("syc", DeviceUtils.getOsVersion());// 系统版本
        head.put("lan", DeviceUtils.getLocaleLanguage());// 本地化语言
        // getCountryCode must not return null here, since toUpperCase is called on its result
        // directly.
        head.put("cuo", DeviceUtils.getCountryCode(context).toUpperCase());// 国家码
        head.put("tiz", DeviceUtils.getTimeZoneName());// 当前时区
        head.put("clt", DeviceUtils.getCurrentDateTime());// 当前时间
        head.put("cpn", DeviceUtils.getPackageName(context));// 包名
        head.put("cvc", DeviceUtils.getVersionCode(context));// 版本号
        head.put("cvn", DeviceUtils.getVersionName(context));// 版本名
        head.put("svc", 481);// 版本号
        head.put("svn", "cleaner_4.8.1_6558");// 版本名
        if (SdkInitInfo.sdkName != null) {
            head.put("sg_pid", SdkInitInfo.sdkName);
        }
        // Optional fields are left out rather than sent empty: t_ticket and channel only when
        // non-empty, sg_pid only when non-null.
        if (!TextUtils.isEmpty(ticket)) {
            head.put("t_ticket", ticket);
        }
        if (TextUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString();
        }
        head.put("traceId", traceId);
        head.put("productId", NetworkConfig.appId);
        //eid deviceId2
        head.put("eid", DeviceUtils.getDeviceId2(context));
        //机型品牌 phoneBrand
        head.put("phoneBrand", android.os.Build.BRAND);
        //机型型号 phoneModel
        head.put("phoneModel", android.os.Build.MODEL);
        //internetType
        head.put("internetType", NetworkUtils.getInternetType(context));


        if (!(TextUtils.isEmpty(NetworkConfig.channelId))) {
            head.put("channel", NetworkConfig.channelId);
        }
        return head;
    }
}
