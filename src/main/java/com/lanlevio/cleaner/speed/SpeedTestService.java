package com.lanlevio.cleaner.speed;

/**
 * <h1>测试服务</h1>
 * 1、测速
 * 2、预加载
 */
public interface SpeedTestService {

    /**
     * 测速
     */
    void startTest(Callback2 callback);

    /**
     * 预取
     */
    void prefetch(Callback2 callback);

    /**
     * 预加载
     */
    void preload(Callback2 callback);

    /**
     * 取消测速
     */
    void cancel();

    interface Callback2 {

        /**
         * 测速结果
         *
         * @param param 下载速度 (B/S)
         */
        void onSpeed(long param);

        /**
         * 回调错误
         *
         * @param errorMessage 错误消息
         */
        void onError(String errorMessage);
    }
}
