/*
 * Stand-in for the Baidu content (CPU) SDK's com.baidu.mobads.sdk.api.NativeCPUManager: loads a
 * page of the content feed with no network. The page is built from the request: pageSize items
 * titled "资讯 <page>-<n>", every fifth one an ad item ("推广 <page>-<n>") when ads are asked for,
 * answered on the main thread. An empty app id, a page below 1 or a page size below 1 is an error.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NativeCPUManager {

    static final int ERROR_EMPTY_APP_ID = 1010001;
    static final int ERROR_BAD_REQUEST = 1010002;
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int AD_INTERVAL = 5;

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);

        /**
         * Never called here; the SDK calls it when the user dislikes a feed item.
         */
        void onDisLikeAdClick(int position, String reason);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final CPUAdListener listener;
    private CPUAdRequest request;
    private CpuLpFontSize lpFontSize = CpuLpFontSize.REGULAR;
    private boolean lpDarkMode;
    private int requestTimeoutMillis;
    private int pageSize = DEFAULT_PAGE_SIZE;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    /**
     * Landing-page font size; this stand-in opens no landing page.
     */
    public void setLpFontSize(CpuLpFontSize lpFontSize) {
        this.lpFontSize = lpFontSize;
    }

    /**
     * Landing-page dark mode; this stand-in opens no landing page.
     */
    public void setLpDarkMode(boolean lpDarkMode) {
        this.lpDarkMode = lpDarkMode;
    }

    /**
     * The feed is built locally, so a load never runs into this timeout.
     */
    public void setRequestTimeoutMillis(int requestTimeoutMillis) {
        this.requestTimeoutMillis = requestTimeoutMillis;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * page counts from 1. The listener always gets a new mutable list.
     */
    public void loadAd(final int page, final int channelId, final boolean showAd) {
        if (listener == null) {
            return;
        }
        final int size = pageSize;
        final String userId = request == null ? null : request.getCustomUserId();
        final String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    listener.onAdError("appsid is empty", ERROR_EMPTY_APP_ID);
                    return;
                }
                if (page < 1 || size < 1) {
                    listener.onAdError("bad request: page " + page + ", page size " + size, ERROR_BAD_REQUEST);
                    return;
                }
                List<IBasicCPUData> items = new ArrayList<>(size);
                for (int n = 1; n <= size; n++) {
                    boolean ad = showAd && n % AD_INTERVAL == 0;
                    items.add(new CPUContentData(page, n, channelId, ad, updateTime, userId));
                }
                listener.onAdLoaded(items);
            }
        });
    }
}
