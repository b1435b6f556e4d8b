/*
 * Sends HTTP requests on a cached thread pool and delivers results through ResultCallback on the
 * main looper. A POST wraps the caller's JSON with the DeviceInfo header, encrypts it with a
 * per-request signature from RequestEncoder, GZIPs it and sends it as a form field. The reply's
 * res_status decides success, and res_content is GZIP-decoded and decrypted with responseKey.
 * Failed POSTs from post go to retry, which resends through postOnce on the delay schedule held in
 * RetryRequest. GET requests skip encryption and retries.
 */
package com.to.base.network;

import android.os.Handler;
import android.os.Looper;

import com.to.base.common.LogUtils;
import com.to.base.common.EncryptUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class HttpRequester {

    public static String logTag = "http_post";
    /**
     * Secret for decrypting res_content in successful POST replies; the request body instead uses
     * the per-request signature string as its key.
     */
    public static String responseKey = "YOUR_RESPONSE_KEY";

    private static final Charset utf8Charset = Charset.forName("UTF-8");
    // 请求线程执行器
    private static ExecutorService executor = Executors.newCachedThreadPool();
    // 回调函数执行器，须在主线程中执行
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    // 请求单号计数器
    private static AtomicInteger requestCounter = new AtomicInteger();

    /**
     * 通知请求结果
     *
     * @param logCode  请求编号
     * @param callback 结果回调
     * @param response 返回数据
     */
    private static void notifySuccess(final String logCode, final ResultCallback callback, final String response) {
        LogUtils.debug(logTag, logCode, "response", "success", response);
        // Callbacks always run on the main thread, even though the request ran on an executor
        // thread; a null callback only gets the log line.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        });
    }

    /**
     * 通知请求结果
     *
     * @param logCode   请求编号
     * @param callback  结果回调
     * @param errorInfo 返回错误信息
     */
    private static void notifyFailure(final String logCode, final ResultCallback callback, final String errorInfo) {
        LogUtils.debug(logTag, logCode, "response", "fail", errorInfo);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errorInfo);
                }
            }
        });
    }

    /**
     * Encrypt, then GZIP, then map each compressed byte to one char via ISO-8859-1, which covers
     * all 256 byte values one to one, so decryptBody can get the same bytes back.
     */
    private static String encryptBody(String originStr, String secret) throws IOException {
        // 对原始str进行加密
        String encryptStr = EncryptUtils.encryptWithKey(originStr, secret);
        // 密文字符串GZIP压缩
        byte[] gzipBytes = GzipUtils.gzipCompress(encryptStr.getBytes(HttpRequester.utf8Charset));
        // 将GZIP压缩结果转换为字符串
        return new String(gzipBytes, "ISO-8859-1");
    }

    /**
     * Exact reverse of encryptBody: the ISO-8859-1 string is turned back into GZIP bytes,
     * expanded, read as UTF-8 and decrypted with the given secret.
     */
    private static String decryptBody(String responseStr, String secret) throws IOException {
        // 将加密str字符串转换为GZIP压缩字节数组
        byte[] gzipBytes = responseStr.getBytes("ISO-8859-1");
        // 对GZIP压缩byte数组进行解压缩
        byte[] result = GzipUtils.gzipDecompress(gzipBytes);
        // byte数组转换为str
        String encryptStr = new String(result, HttpRequester.utf8Charset);
        // 对加密str进行解密
        return EncryptUtils.decryptWithKey(encryptStr, secret);
    }

    /**
     * Entry point for encrypted POSTs with retry enabled; the callback gets only the first
     * outcome, and later retry results are not delivered to it.
     */
    public static void post(String url, JSONObject requestJO, ResultCallback<String> callback) {
        doPost(url, requestJO, callback, true);
    }

    /**
     * Returns at once; the whole request runs on the executor. needRetry is false for resends from
     * postOnce, so a failed resend does not start a second RetryRequest chain.
     */
    public static void doPost(final String url, final JSONObject requestJO, final ResultCallback callback, final boolean needRetry) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Numbered tag that ties together the log lines of one request, for example
                // 【old-7】 for the seventh request, GETs included.
                final String logCode = "【old-" + requestCounter.incrementAndGet() + "】";
                HttpURLConnection connection = null;
                try {
                    // 请求验签
                    String hexStr = RequestEncoder.encodePayload(NetworkConfig.appId);
                    LogUtils.debug(logTag, logCode, "URL", url);

                    // 设置头信息
                    JSONObject info = new JSONObject();
                    // Body layout is {"phead": header, "info": requestJO}; a null requestJO leaves
                    // "info" out, as JSONObject.put removes the key for a null value.
                    info.put("phead", DeviceInfo.buildDeviceInfo());
                    info.put("info", requestJO);

                    // 转换请求参数
                    String json = info.toString();
                    LogUtils.debug(logTag, logCode, "request", json);

                    // 对请求参数进行加密和压缩
                    String dataStr = encryptBody(json, hexStr);

                    // 组装请求参数
                    final String param = "data=" + URLEncoder.encode(dataStr, utf8Charset.name());

                    // post请求设置
                    URL realUrl = new URL(url);
                    connection = (HttpURLConnection) realUrl.openConnection();
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    // 设置签名头
                    connection.setRequestProperty("AS", hexStr);
                    connection.setRequestMethod("POST");
                    // Connect waits at most 5 seconds and each read at most 8 seconds; a timeout
                    // ends in the catch block, which reports a failure and schedules a retry.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(8000);
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);

                    PrintWriter out = new PrintWriter(connection.getOutputStream());

                    // 发送请求参数
                    out.write(param);

                    out.flush();
                    out.close();

                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = connection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        String line = null;
                        StringBuffer buffer = new StringBuffer();
                        while ((line = br.readLine()) != null) {
                            buffer.append(line);
                        }
                        br.close();
                        is.close();

                        JSONObject result = new JSONObject(buffer.toString());
                        // 判断请求是否成功
                        JSONObject resStatus = result.optJSONObject("res_status");
                        // A reply without res_status makes resStatus null and this line throw,
                        // which the catch below reports as a failure and retries; a missing rpc
                        // reads as 0 and also counts as a failure.
                        int rpc = resStatus.optInt("rpc");
                        String rpm = resStatus.optString("rpm");
                        // An HTTP 200 can still fail: any rpc other than 200 is reported with its
                        // rpm message and retried like a transport error.
                        if (rpc != 200) {
                            notifyFailure(logCode, callback, "rpc code: " + rpc + " , " + rpm);
                            if (needRetry) {
                                RetryRequest request = new RetryRequest(url, requestJO);
                                retry(request);
                            }
                        } else {
                            // 对加密结果进行解密并解压缩
                            String responseStr = result.optString("res_content");
                            // Decrypted with responseKey, not the request's signature string; a
                            // missing res_content gives an empty string, which fails in GZIP
                            // decoding and ends in the catch block.
                            responseStr = decryptBody(responseStr, responseKey);
                            notifySuccess(logCode, callback, responseStr);
                        }
                    } else {
                        notifyFailure(logCode, callback, "response err code: " + connection.getResponseCode());
                        if (needRetry) {
                            RetryRequest request = new RetryRequest(url, requestJO);
                            retry(request);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including URL, JSON, crypto and decoding errors, ends here;
                    // e.getMessage() may be null and is passed to onFailure as is.
                    notifyFailure(logCode, callback, e.getMessage());
                    if (needRetry) {
                        RetryRequest request = new RetryRequest(url, requestJO);
                        retry(request);
                    }
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Drives the retry chain for one RetryRequest: each resend is scheduled on the main handler
     * and on failure calls retry again with the same object. A request that keeps failing is
     * resent after 5 s, 10 s and 30 s; when attemptCount reaches 3, nextDelay returns -1 and the
     * chain stops, for four sends in all.
     */
    public static void retry(final RetryRequest request) {
        final int delayMS = request.nextDelay();
        if (delayMS > 0) {
            LogUtils.debug("http_post", delayMS + "毫秒后重试", request);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.info("http_post", "第" + (request.attemptCount + 1) + "次重试", request);
                    // The counter is raised before the resend, so the next nextDelay call picks
                    // the following slot of retryDelays.
                    request.incrementAttempt();
                    postOnce(request, new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String content) {
                            LogUtils.info("http_post", "执行成功不再重试", request);
                        }

                        @Override
                        public void onFailure(String error) {
                            retry(request);
                        }
                    });
                }
            }, request.nextDelay());
        } else {
            LogUtils.debug("http_post", "重试次数超过限制，不再重试", request);

        }
    }

    /**
     * 发起post请求，注意：此方法不包含重试逻辑
     *
     * @param request  请求内容
     * @param callback 回调函数
     */
    public static void postOnce(final RetryRequest request, ResultCallback callback) {
        // needRetry is false, so a failure here only reaches the given callback; retry supplies a
        // callback that reschedules itself.
        doPost(request.url, request.body, callback, false);
    }

    /**
     * 发起get请求
     *
     * @param URL      请求地址
     * @param callback 回调函数
     */
    public static void get(final String URL, final ResultCallback callback) {
        LogUtils.debug(logTag, "URL", URL);
        // GET sends no device header, signature or encryption, and a failure is reported once with
        // no retry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String logCode = "【old-" + requestCounter.incrementAndGet() + "】";
                HttpURLConnection httpclient = null;
                try {
                    // GET请求Url
                    URL reqUrl = new URL(URL);
                    // Http访问连接
                    httpclient = (HttpURLConnection) reqUrl.openConnection();
                    httpclient.setRequestMethod("GET");
                    httpclient.setRequestProperty("Connection", "close");

                    // 访问连接
                    httpclient.connect();

                    // 判断请求是否成功
                    if (httpclient.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpclient.getInputStream();
                        // 读取输入流获取响应
                        BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        StringBuilder buffer = new StringBuilder();
                        String line;
                        while ((line = in.readLine()) != null) {
                            buffer.append(line);
                        }
                        in.close();
                        inputStream.close();
                        notifySuccess(logCode, callback, buffer.toString());
                    } else {
                        notifyFailure(logCode, callback, "response err code: " + httpclient.getResponseCode());
                    }
                } catch (Exception e) {
                    notifyFailure(logCode, callback, e.getMessage());
                } finally {
                    if (httpclient != null) {
                        //关闭连接和释放资源
                        httpclient.disconnect();
                    }
                }
            }
        });
    }
}
