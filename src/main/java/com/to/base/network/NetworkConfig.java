/*
 * Holds the SDK's network settings and turns business calls into encrypted POSTs. init stores
 * appId, debugMode and channelId and picks the base address, so it must run before any send
 * method. Each send method Base64-decodes the base address and an endpoint constant, fills a
 * JSONObject whose key names are also decoded constants, and passes both to HttpRequester.post,
 * which adds the device header and retries on failure.
 */
package com.to.base.network;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络参数配置
 */
public class NetworkConfig {

    private static String baseUrl = "";
    /**
     * Read by DeviceInfo for productId and by HttpRequester as the input to every request
     * signature.
     */
    public static String appId;// 产品id
    public static boolean debugMode;// debug mode default is false
    /**
     * Sent as the channel header field only when non-empty.
     */
    public static String channelId;

    private static final String CONST_01 = "";
    private static final String CONST_02 = "";
    private static final String CONST_03 = "";
    private static final String CONST_04 = "";
    private static final String CONST_05 = "";
    private static final String CONST_06 = "";
    private static final String CONST_07 = "";
    private static final String CONST_08 = "";
    private static final String CONST_09 = "";
    private static final String CONST_10 = "";
    private static final String CONST_11 = "";
    private static final String CONST_12 = "";
    private static final String CONST_13 = "";
    private static final String CONST_14 = "";
    private static final String CONST_15 = "";
    private static final String CONST_16 = "";
    private static final String CONST_17 = "";
    private static final String CONST_18 = "";
    private static final String CONST_19 = "";
    private static final String CONST_20 = "";
    private static final String CONST_21 = "";
    private static final String CONST_22 = "";
    private static final String CONST_23 = "";
    private static final String CONST_24 = "";
    private static final String CONST_25 = "";
    private static final String CONST_26 = "";
    private static final String CONST_27 = "";


    /**
     * 初始化参数
     *
     * @param appId       产品id
     * @param debugMode   debug mode default is false
     * @param xChannelKey xChannelKey
     */
    public static void init(String appId, boolean debugMode, String xChannelKey) {
        NetworkConfig.appId = appId;
        NetworkConfig.debugMode = debugMode;
        NetworkConfig.channelId = xChannelKey;

        // Stores the still-encoded constant; decoding happens in each send method through
        // decodeKey.
        if (debugMode) {
            baseUrl = CONST_01;
        } else {
            baseUrl = CONST_02;
        }
    }

    /**
     * 发送不带请求体的请求
     */
    public static void sendPing() {
        // Null body and null callback: the request header is still sent, the info field is left
        // out, and the result is only logged.
        HttpRequester.post(decodeKey(baseUrl) + decodeKey(CONST_27), null, null);
    }

    /**
     * 数据上报
     */
    public static void reportEvent(String category, String action, int count, String label, ResultCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put(decodeKey(CONST_03), category);
            info.put(decodeKey(CONST_04), action);
            info.put(decodeKey(CONST_05), count);
            info.put(decodeKey(CONST_06), label);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequester.post(decodeKey(baseUrl) + decodeKey(CONST_26), info, callback);
    }

    /**
     * 发送空请求体的请求
     */
    public static void sendEmptyRequest(ResultCallback callback) {
        // Unlike sendPing, the info field is present here as an empty object.
        JSONObject info = new JSONObject();
        HttpRequester.post(decodeKey(baseUrl) + decodeKey(CONST_24), info, callback);
    }

    /**
     * 上报业务数据
     */
    public static void sendBusinessRecord(int module, CoinBusinessType businessType,
                                          int status, String info1, String info2, String info3, ResultCallback callback) {
        JSONObject info = new JSONObject();
        try {
            info.put(decodeKey(CONST_12), module);
            // businessType must not be null, since toString is called on it.
            info.put(decodeKey(CONST_25), businessType.toString());
            info.put(decodeKey(CONST_13), status);
            info.put(decodeKey(CONST_10), info1);
            info.put(decodeKey(CONST_07), info2);
            info.put(decodeKey(CONST_08), info3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequester.post(decodeKey(baseUrl) + decodeKey(CONST_11), info, callback);
    }

    private static String decodeKey(String key) {
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // the send methods do not catch; the bytes become a String in the platform default
        // charset.
        final byte[] decrypt = Base64.decode(key, Base64.DEFAULT);
        return new String(decrypt);
    }
}
