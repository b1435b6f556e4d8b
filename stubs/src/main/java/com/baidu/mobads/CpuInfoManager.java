/*
 * Stand-in for the Baidu content (CPU) SDK's com.baidu.mobads.CpuInfoManager: in place of the URL
 * of Baidu's content H5 page for an app id and channel, it builds a data: URL of a plain local page
 * naming the channel and app id, so no outside host is named or reached; the URL is handed back on
 * the main thread.
 */
package com.baidu.mobads;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class CpuInfoManager {

    public interface UrlListener {
        void onUrl(String url);
    }

    /**
     * For example channel 1022 and app id "abc" give a page that reads "资讯 1022 abc".
     */
    public static void getCpuInfoUrl(Context context, String appId, int channelId, final UrlListener listener) {
        if (listener == null) {
            return;
        }
        final String url = "data:text/html;charset=utf-8,"
                + Uri.encode("<p>资讯 " + channelId + " " + (appId == null ? "" : appId) + "</p>");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUrl(url);
            }
        });
    }
}
