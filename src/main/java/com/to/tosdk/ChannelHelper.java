/*
 * Turns the app's channel string, read through ChannelReaderUtil, into a channel id and name
 * cached in static fields, and classifies a name by looking for known channel markers.
 * getChannelName and getChannelId parse lazily when their value is empty. setChannelName can
 * pre-empt parsing of the name, since parsing is skipped while a name is cached.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.leon.channel.helper.ChannelReaderUtil;

public class ChannelHelper {
    private static final String PDD_CHANNEL = "pdd";
    private static String channelName;
    public static String channelId;

    private static final String TOUTIAO_CHANNEL = "jrtt";

    private static final String GDT_CHANNEL = "gdt";
    private static final String KUAISHOU_CHANNEL = "kshou";

    /**
     * 是否是 gdt 渠道
     */
    public static boolean isGdt(String channelName) {
        // Null or empty gives false; otherwise this is a case-insensitive substring test, so
        // "GDT_01" and "xgdt" both match. The other is* methods follow the same pattern.
        if (!TextUtils.isEmpty(channelName)) {
            return channelName.toLowerCase().contains(GDT_CHANNEL);
        }
        return false;
    }

    /**
     * 是否是 pdd 渠道
     */
    public static boolean isPdd(String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName.toLowerCase().contains(PDD_CHANNEL);
        }
        return false;
    }

    public static void setChannelName(String channelName) {
        ChannelHelper.channelName = channelName;
    }

    /**
     * 是否是头条渠道
     */
    public static boolean isToutiao(String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName.toLowerCase().contains(TOUTIAO_CHANNEL);
        }
        return false;
    }

    /**
     * 是否是快手渠道
     */
    public static boolean isKuaishou(String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            return channelName.toLowerCase().contains(KUAISHOU_CHANNEL);
        }
        return false;
    }

    /**
     * Splits on a literal '|', escaped because split takes a regex. "12|jrtt_a" gives id "12" and
     * name "jrtt_a"; a string with no '|' sets only the name, and any parts after the second are
     * ignored.
     */
    private static void parseChannel(Context context) {
        String channel = ChannelReaderUtil.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            String[] ss = channel.split("\\|");
            if (ss.length >= 2) {
                channelId = ss[0];
                channelName = ss[1];
            } else if (ss.length == 1) {
                channelName = ss[0];
            }
        }
    }

    public static String getChannelName(Context context) {
        if (TextUtils.isEmpty(channelName)) {
            parseChannel(context);
        }
        if (TextUtils.isEmpty(channelName)) {
            // Fallback when neither a setter nor the channel data supplied a name.
            return "to_unknown";
        }
        return channelName;
    }

    public static String getChannelId(Context context) {
        // channelId stays empty for a one-part channel string, so each call then parses again.
        if (TextUtils.isEmpty(channelId)) {
            parseChannel(context);
        }
        return channelId;
    }
}
