/*
 * Sends signed JSON POST requests and hands back decrypted response data, either directly or
 * through callbacks on the main thread. requestSync calls post on the caller's thread.
 * requestAsync and requestAsyncWithRetry wrap the same call in a RetryTask run on a shared pool,
 * and after a transport failure that task reschedules itself through the main-thread Handler.
 * aesKey, aesIv and traceId are static and read on every request, so a change applies to all later
 * calls from any thread.
 */
package com.to.base.network2;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.LogUtils;
import com.to.base.common.RandomUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.lib.common.thread.ThreadFactoryBuilder;

/**
 * <pre>
 * - 拼接参数加密：参数+服务端key
 * - 数据：callback结果数据，均通过服务端下发的key进行解密
 * </pre>
 */
final public class HttpClient {
    public static String logTag = "http_post2";
    public static boolean debugEnabled = false;

    /**
     * Used by post to decrypt the data field of responses with status 200; setAesKeys replaces
     * both values for all later requests, including retries already scheduled.
     */
    private static String aesKey = "AES_RESP_KEY";
    private static String aesIv = "AES_RESP_IV";

    /**
     * Runs five core threads in front of a queue bounded at 1024 tasks. More threads, up to 200,
     * start only once the queue is full, and beyond that execute throws under the default
     * rejection policy. The zero keep-alive lets the extra threads end as soon as they go idle.
     */
    private static ExecutorService executor = new ThreadPoolExecutor(5, 200,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(1024),
            new ThreadFactoryBuilder()
                    .setNameFormat("http-pool-%d")
                    .build());

    /**
     * Callbacks and retry timers all go through this main-looper Handler, so callback code runs on
     * the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Gives each requestSync call or RetryTask a sequential log prefix such as 【7】, which a task
     * keeps across its retries.
     */
    private static AtomicInteger logCounter = new AtomicInteger();
    /**
     * Sent in every envelope and included in the signature; it is read at send time, so a change
     * also affects requests already queued.
     */
    public static String traceId = "";

    public static final void setAesKeys(String key, String iv) {
        aesKey = key;
        aesIv = iv;
    }

    public static final void requestAsyncWithRetry(String host, String api, boolean retry, Map<String, Object> params, Callback2<String> callback) {
        submit(new RetryTask(host + api, api, params, retry, callback));
    }

    public static final void requestAsync(String host, String api, Map<String, Object> params, Callback2<String> callback) {
        submit(new RetryTask(host + api, api, params, true, callback));
    }

    public static final void submit(RetryTask task) {
        executor.execute(task);
    }

    /**
     * Runs on the caller's thread with no retry, blocking for up to the connect and read timeouts;
     * post always builds a response, so this never returns null.
     */
    public static final ApiResponse requestSync(String host, String api, Map<String, Object> params) {
        String prefix = "【" + logCounter.incrementAndGet() + "】";
        return post(prefix, host + api, api, params);
    }

    private static final ApiResponse post(String logPrefix, String url, String api, Map<String, Object> params) {
        // The caller's map is changed in place: null values become "" and linkFlag is set to "1",
        // so a RetryTask resending the same map sends these values again.
        if (params == null) {
            params = new HashMap<>();
        }

        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        Map.Entry<String, Object> entry;
        while (it.hasNext()) {
            entry = it.next();
            String key = entry.getKey();
            if (entry.getValue() == null) {
                params.put(key, "");
            }
        }
        params.put("linkFlag", "1");

        HttpURLConnection connection = null;
        BufferedReader reader = null;
        InputStream inputStream = null;
        ApiResponse response = null;

        try {
            LogUtils.debug(logTag, logPrefix, "URL", url);

            JSONObject reqJson = new JSONObject();
            reqJson.put("api", api);
            reqJson.put("caller", SdkApi.appId);
            // Generated anew on each call, together with time, so every retry carries a fresh
            // requestId and timestamp.
            reqJson.put("requestId", RandomUtils.generateRandomString(8).toUpperCase());
            reqJson.put("time", String.valueOf(System.currentTimeMillis()));
            reqJson.put("traceId", traceId);

            // The signature is computed before sign and param are added, so neither is signed.
            // What is signed is the five envelope fields plus every parameter, flattened into one
            // map.
            String sign = signParams(reqJson, params);  // 签名要把traceId参与签名
            reqJson.put("sign", sign);

            JSONObject paramJson = new JSONObject();
            Set<Map.Entry<String, Object>> entrySet = params.entrySet();
            for (Map.Entry<String, Object> object : entrySet) {
                paramJson.put(object.getKey(), object.getValue());
            }
            reqJson.put("param", paramJson);
            String content = reqJson.toString();
            LogUtils.debug(logTag, logPrefix, "request", content);

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestProperty("Content-Type",
                    "application/json"); // 设置请求头
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000); // 设置连接超时为5秒
            connection.setReadTimeout(8000);
            connection.setDoInput(true); // 设置输入流
            connection.setDoOutput(true); // 设置输出流
            connection.setUseCaches(false);

            // 发送 JSON 数据
            PrintWriter writer = new PrintWriter(connection.getOutputStream());
            writer.write(content);
            writer.flush();
            writer.close();

            int responseCode = connection.getResponseCode();
            // Any HTTP status other than 200, redirects included, gives the HTTP code, its reason
            // phrase and sequence -1, and the body is not read.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 获取服务端响应，通常情况下 此处获取的响应是json格式的
                inputStream = connection.getInputStream();
                reader = new BufferedReader(
                        new InputStreamReader(inputStream, "UTF-8"));
                StringBuffer strBufResult = new StringBuffer();
                String line;
                // readLine drops line breaks, so a multi-line body is joined before JSON parsing.
                // A body that is not a JSON object throws and ends in the catch.
                while ((line = reader.readLine()) != null) {
                    strBufResult.append(line);
                }
                reader.close();
                inputStream.close();

                String responseContent = strBufResult.toString();
                JSONObject responseJson = new JSONObject(responseContent);

                // status is 0 when absent. Only status 200 has its data field read and decrypted;
                // for any other status data stays null and msg is kept.
                int sequence = responseJson.optInt("status");
                String message = responseJson.optString("msg");
                String data = null;

                if (sequence == 200) {
                    data = responseJson.optString("data");
                    LogUtils.debug(logTag, logPrefix, "data before decrypt", data);
                    data = RequestEncryptor.decrypt(data, aesKey, aesIv);
                }

                response = new ApiResponse(responseCode, null, sequence, message, data);
            } else {
                response = new ApiResponse(responseCode, connection.getResponseMessage(), -1, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new ApiResponse(-1, e.getMessage(), -1, null, null);
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        return response;
    }

    public final static class RetryTask implements Runnable {

        static final int[] retryDelays = new int[]{5 * 1000, 10 * 1000,
                30 * 1000};
        static final int retryCount = retryDelays.length;

        private String url;
        private String logPrefix;
        private String api;
        private Map<String, Object> params;
        private boolean retry;
        private Callback2<String> callback;

        /**
         * Counts the retries already started; the delayed Runnable increments it just before
         * resubmitting, and it indexes retryDelays.
         */
        int attempt;

        public RetryTask(String url, String api, Map<String, Object> params, boolean retry, Callback2<String> callback) {
            this.url = url;
            this.api = api;
            this.params = params;
            this.retry = retry;
            this.callback = callback;
            logPrefix = "【" + logCounter.incrementAndGet() + "】";
        }

        @Override
        public void run() {
            // Only a response whose isSuccess is false reaches handleFailure and can be retried. A
            // successful response whose status is not 200 goes straight to onFailure.
            ApiResponse response = post(logPrefix, url, api, params);
            if (response.isSuccess()) {
                int sequence = response.sequence;
                if (sequence == 200) {
                    onSuccess(sequence, response.extra);
                } else {
                    onFailure(sequence, response.data);
                }
            } else {
                handleFailure(response.code, response.message);
            }
        }

        public Map<String, Object> getParams() {
            return params;
        }

        // 允许重试时按 retryDelays 延迟后重新提交，否则回调失败
        private void handleFailure(final int code, final String message) {
            // Each failure waits 5 s, then 10 s, then 30 s, raising attempt to 1, 2 and 3. The
            // fourth failure finds 3 < 3 false and calls onFailure, so a request is sent at most
            // four times. The same task object is resubmitted, keeping its URL, params and log
            // prefix.
            if (retry && attempt < retryCount) {
                int delay = retryDelays[attempt];
                LogUtils.debug(logTag, logPrefix, code, message, (delay / 1000) + "秒后进行第" + (attempt + 1) + "次重试");
                Runnable retryTask = new Runnable() {
                    @Override
                    public void run() {
                        attempt++;
                        LogUtils.debug(logTag, logPrefix, "开始第" + attempt + "次重试");
                        executor.execute(RetryTask.this);
                    }
                };
                mainHandler.postDelayed(retryTask, delay);
            } else {
                onFailure(code, message);
            }
        }

        /**
         * Delivers the body as onSuccess2 on the main thread; with a null callback the result is
         * dropped.
         */
        private void onSuccess(final int code, final String body) {
            LogUtils.debug(logTag, logPrefix, "response(decrypt)", "success", body);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess2(code, body);
                    }
                }
            });
        }

        /**
         * Receives either a server status other than 200 or, once retries end, the HTTP code or -1
         * from post. The call to onFailure3 is posted to the main thread and skipped when callback
         * is null.
         */
        private void onFailure(final int sequence, final String message) {
            LogUtils.debug(logTag, logPrefix, "response", "fail", sequence, message);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailure3(sequence, message);
                    }
                }
            });
        }
    }

    /**
     * Copies every envelope field, then overlays the parameters, so a parameter with the same key
     * as an envelope field, such as time, replaces it in the signed map. SignUtils.sign then
     * receives that map together with SdkApi.logHost.
     */
    private static String signParams(JSONObject jsonObject, Map<String, Object> params) {
        Map<String, Object> signParams = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object object = jsonObject.opt(key);
            signParams.put(key, object);
        }
        if (params != null && !params.isEmpty()) {
            signParams.putAll(params);
        }

        return SignUtils.sign(signParams, SdkApi.logHost);
    }

}
