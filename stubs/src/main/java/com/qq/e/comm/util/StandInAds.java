/*
 * Part of the stand-in for the GDT (Tencent Youlianghui) ad SDK, which is not served by any
 * registry. Not an SDK class: what the stand-in ad classes share - the error codes they report,
 * the ad texts they build from the slot id, and the plain views they show in place of real ads.
 */
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import stubs.ads.StandInAdWindow;

public final class StandInAds {

    /** This stand-in's code for a bad request: empty slot id, missing context, activity or container. */
    public static final int ERROR_PARAMS = 4001;
    /** This stand-in's code for showing an ad that was not loaded. */
    public static final int ERROR_NOT_LOADED = 4014;
    /** This stand-in's code for showing an ad a second time. */
    public static final int ERROR_SHOWN = 4015;
    /** This stand-in's code for showing an ad after it expired. */
    public static final int ERROR_EXPIRED = 5012;

    /** How long a loaded ad may wait before it is shown, counted on SystemClock.elapsedRealtime(). */
    public static final long VALID_MILLIS = 30 * 60 * 1000L;
    /** How long the stand-in's video ads "play". */
    public static final long VIDEO_MILLIS = 5000L;

    private static final int AD_BACKGROUND = 0xFF2D6CDF;

    private StandInAds() {
    }

    public static AdError paramsError(String what) {
        return new AdError(ERROR_PARAMS, "参数错误: " + what);
    }

    public static AdError notLoadedError() {
        return new AdError(ERROR_NOT_LOADED, "广告尚未加载成功");
    }

    public static AdError shownError() {
        return new AdError(ERROR_SHOWN, "广告已经展示过");
    }

    public static AdError expiredError() {
        return new AdError(ERROR_EXPIRED, "广告已过期");
    }

    /**
     * What a load reports: a params error when the context (named by what) is null or the
     * position id is empty, otherwise null.
     */
    public static AdError loadError(Object context, String what, String posId) {
        if (context == null) {
            return paramsError(what + " is null");
        }
        if (TextUtils.isEmpty(posId)) {
            return paramsError("posId is empty");
        }
        return null;
    }

    /**
     * What a load of count ads reports: as above for the context, else a params error when count
     * is below 1, otherwise null.
     */
    public static AdError loadError(Object context, String posId, int count) {
        AdError error = loadError(context, "context", posId);
        return error == null && count < 1 ? paramsError("count < 1") : error;
    }

    /**
     * What showing reports for an ad not loaded, already shown or expired (expireTimestamp on
     * SystemClock.elapsedRealtime()), otherwise null.
     */
    public static AdError showError(boolean loaded, boolean shown, long expireTimestamp) {
        if (!loaded) {
            return notLoadedError();
        }
        if (shown) {
            return shownError();
        }
        if (SystemClock.elapsedRealtime() > expireTimestamp) {
            return expiredError();
        }
        return null;
    }

    public static String title(String posId) {
        return "stand-in ad " + posId;
    }

    public static String description(String posId) {
        return "stand-in ad description " + posId;
    }

    /**
     * An address under the reserved .invalid domain, so no request ever reaches a real server.
     */
    public static String imageUrl(String posId, String name) {
        return "https://gdt-stand-in.invalid/" + posId + "/" + name + ".png";
    }

    /**
     * The stand-ins' plain ad view: the label "广告" and the ad's title, centred.
     */
    public static FrameLayout adView(Context context, String title) {
        return StandInAdWindow.labelView(context, "广告 " + title, AD_BACKGROUND);
    }

    /**
     * A small text control in the top right corner of an ad view, e.g. "跳过" or "×".
     */
    public static TextView corner(Context context, String text) {
        TextView corner = new TextView(context);
        corner.setText(text);
        corner.setTextColor(Color.WHITE);
        corner.setBackgroundColor(0x66000000);
        int padding = dp(context, 8);
        corner.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        params.setMargins(padding, padding, padding, padding);
        corner.setLayoutParams(params);
        return corner;
    }

    public static int dp(Context context, int dp) {
        return StandInAdWindow.dp(context, dp);
    }
}
