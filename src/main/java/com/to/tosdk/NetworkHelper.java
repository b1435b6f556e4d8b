/*
 * Thin wrappers that turn SdkApi's Callback2 results into this file's callback interfaces. Every
 * forward first checks the callback for null. fetchServerTime parses the response body itself and
 * reports failure code -999 when it has no usable time. The remaining methods return fixed or
 * derived values: the SDK version code, and a privacy flag read from SdkInitInfo.isFirstDay.
 */
package com.to.tosdk;

import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;

import org.json.JSONException;
import org.json.JSONObject;

import com.to.base.helper.SdkInitInfo;

/**
 * 网络请求相关助手类
 */
public class NetworkHelper {

    public interface ResponseCallback {
        void onSuccess(int code, String response);
        void onFailure(int code, String error);
    }

    public interface ServerTimeCallback {
        void onSuccess(long serverTime);
        void onFailure(int code, String error);
    }

    public static void postWithCallback(String url, String data, final ResponseCallback callback) {
        // The url and body go out through SdkApi.bindUserWechat, and its code and message are
        // handed on unchanged.
        SdkApi.bindUserWechat(url, data, new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                if (callback != null) {
                    callback.onSuccess(code, data);
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    public static boolean isPrivacyAccepted() {
        return SdkInitInfo.isFirstDay();
    }


    public static void fetchServerTime(final ServerTimeCallback callback) {
        SdkApi.getServerTime(new Callback2<String>() {
            @Override
            public void onSuccess2(int code, String data) {
                // The time stays 0 when the body is not a JSON object or has no "serverTime" key,
                // since optLong returns 0 for a missing key. So both {} and {"serverTime":0} end
                // in onFailure(-999).
                long serverTime = 0L;
                try {
                    serverTime = new JSONObject(data).optLong("serverTime");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    if (serverTime > 0L) {
                        callback.onSuccess(serverTime);
                    } else {
                        callback.onFailure(-999, "no serverTime");
                    }
                }
            }

            @Override
            public void onFailure3(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    public static void postReport(String source, String type, String content, String image, Callback2<String> callback) {
        // The first argument is always passed as an empty string.
        SdkApi.submitFeedback("", source, type, content, image, callback);
    }


    public static void init() {

    }


    /**
     * A fixed value, which SdkBootstrap also passes to SensorsTracker as the SDK version.
     */
    public static int getSdkVersionCode() {
        return 481;
    }
}
