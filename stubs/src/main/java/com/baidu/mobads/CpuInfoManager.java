/*
 * Stand-in for the Baidu content (CPU) SDK's com.baidu.mobads.CpuInfoManager: builds the URL of the
 * Baidu content H5 page for an app id and channel, with no network; the URL is handed back on the
 * main thread.
 */
package com.baidu.mobads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class CpuInfoManager {

    private static final String CPU_HOST = "https://cpu.baidu.com/";

    public interface UrlListener {
        void onUrl(String url);
    }

    /**
     * For example channel 1022 and app id "abc" give "https://cpu.baidu.com/1022/abc".
     */
    public static void getCpuInfoUrl(Context context, String appId, int channelId, final UrlListener listener) {
        if (listener == null) {
            return;
        }
        final String url = CPU_HOST + channelId + "/" + Uri.encode(appId == null ? "" : appId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUrl(url);
            }
        });
    }
}
