/*
 * Carries one failed POST through the retry chain: its url and body for resending, and a counter
 * that picks the next delay from retryDelays until MAX_RETRIES is reached.
 */
package com.to.base.network;

import org.json.JSONObject;

public class RetryRequest {

    // 每次重试延时(毫秒)
    public static final int[] retryDelays = new int[]{5000, 10000, 30000};
    // 最大重试次数
    public static final int MAX_RETRIES = 3;
    public String url;// 保存上报时的URL
    public JSONObject body;// 保存请求内容

    public int attemptCount;// 请求已重试次数

    public RetryRequest(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    public synchronized void incrementAttempt() {
        attemptCount++;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof RetryRequest) {
            RetryRequest request = (RetryRequest) o;
            // Two requests are equal only with equal URLs and the very same body object, not
            // merely equal JSON.
            return request.url.equals(this.url) && (request.body == this.body);
        }
        return false;
    }

    @Override
    public String toString() {
        if (body == null) {
            return "{}";
        }
        return body.toString();
    }

    /**
     * 获取下次重试的延时时间
     *
     * @return -1:不再进行重试 >0:下次重试倒计时
     */
    public synchronized int nextDelay() {
        // attemptCount 0, 1 and 2 give 5000, 10000 and 30000 ms; at 3 or more, or any index
        // outside the array, the result is -1 and HttpRequester.retry stops.
        if (attemptCount >= MAX_RETRIES) {
            return -1;
        }
        try {
            return retryDelays[attemptCount];
        } catch (Exception e) {
            return -1;
        }
    }
}
