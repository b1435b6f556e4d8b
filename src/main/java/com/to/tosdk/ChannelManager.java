/*
 * Keeps ad-attribution values in static fields, persists them to the "sp_name_sdk" preferences and
 * pushes them to registered listeners; it also resolves the install channel name. init reloads the
 * stored values at start-up, and updateChannelInfo replaces, stores and broadcasts new ones.
 * addListener delivers the current values at once if any exist. resolveChannel builds on
 * ChannelHelper, and for channels that ChannelHelper.isToutiao accepts, a non-empty HumeSDK
 * channel takes precedence.
 */
package com.to.tosdk;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.to.base.common.TextFormatUtils;
import com.to.base.common.SharedPrefsWrapper;

import java.util.HashSet;
import java.util.Set;

public class ChannelManager {

    private static String adMedia;
    private static String channel;
    private static String unionSite;
    private static String adChannel;
    /**
     * A HashSet, so adding the same listener object twice keeps one entry, and updateChannelInfo
     * notifies each entry once.
     */
    private static Set<ChannelInfoListener> listeners = new HashSet<>();

    private static boolean initialized = false;

    public static void init() {
        // 初始化时尝试从缓存文件读取
        String channel = SharedPrefsWrapper.getInstance("sp_name_sdk").getString("sp_key_to_channel");
        String adChannel = SharedPrefsWrapper.getInstance("sp_name_sdk").getString("sp_key_to_ad_channel");
        String adMedia = SharedPrefsWrapper.getInstance("sp_name_sdk").getString("sp_key_to_ad_medial");
        String unionSite = SharedPrefsWrapper.getInstance("sp_name_sdk").getString("sp_key_to_union_site");
        // Keys holding nothing are skipped, leaving the matching static field untouched.
        if (!TextUtils.isEmpty(channel)) {
            setChannel(channel);
        }
        if (TextFormatUtils.isNotEmpty(adChannel)) {
            setAdChannel(adChannel);
        }
        if (TextFormatUtils.isNotEmpty(adMedia)) {
            setAdMedia(adMedia);
        }
        if (TextFormatUtils.isNotEmpty(unionSite)) {
            setUnionSite(unionSite);
        }
    }

    private static void setChannel(String adMedia) {
        ChannelManager.initialized = true;
        ChannelManager.adMedia = adMedia;
    }

    private static void setAdMedia(String unionSite) {
        ChannelManager.unionSite = unionSite;
    }

    private static void setUnionSite(String adChannel) {
        ChannelManager.adChannel = adChannel;
    }

    public static String getChannel(Context context) {
        String channel = resolveChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            // Keeps the text before the first underscore: "jrtt_abc" gives "jrtt", and the
            // fallback "to_unknown" gives "to". A value made only of underscores splits into no
            // parts and yields null.
            String[] ss = channel.split("_");
            if (ss.length >= 1) {
                return ss[0];
            }
        }
        return null;
    }

    public interface ChannelCallback {
        void onChannelResolved(String channel);
    }

    public static String resolveChannel(Context context) {
        String channelName = ChannelHelper.getChannelName(context);
        String humeChannel = null;
        // Only channels that ChannelHelper.isToutiao accepts query HumeSDK; a null or empty answer
        // keeps the ChannelHelper name.
        if (ChannelHelper.isToutiao(channelName)) {
            humeChannel = HumeSDK.getChannel(context);
        }
        // 优先版本从 hume 读取渠道
        if (!TextUtils.isEmpty(humeChannel)) {
            channelName = humeChannel;
        }
        return channelName;
    }

    public static void addListener(ChannelInfoListener listener) {
        listeners.add(listener);
        //  如果 已经存在值 则直接回调
        if (TextFormatUtils.isNotEmpty(adMedia)|| TextFormatUtils.isNotEmpty(unionSite) || TextFormatUtils.isNotEmpty(channel) || TextFormatUtils.isNotEmpty(adChannel)) {
            // Runs synchronously inside addListener, before it returns, so the listener must
            // already be able to handle values at registration.
            listener.onGetAdChannelInfo(adMedia, channel, unionSite, adChannel);
        }
    }

    public static void updateChannelInfo(String channel, String adChannel, String adMedia, String unionSite) {
        // Fields are updated first, then persisted so init can restore them on a later start, and
        // only then are listeners told.
        setChannel(channel);
        setAdChannel(adChannel);
        setAdMedia(adMedia);
        setUnionSite(unionSite);

        // 将归因信息存储到SharePreferences
        SharedPrefsWrapper.getInstance("sp_name_sdk").setString("sp_key_to_channel", channel);
        SharedPrefsWrapper.getInstance("sp_name_sdk").setString("sp_key_to_ad_channel", adChannel);
        SharedPrefsWrapper.getInstance("sp_name_sdk").setString("sp_key_to_ad_medial", adMedia);
        SharedPrefsWrapper.getInstance("sp_name_sdk").setString("sp_key_to_union_site", unionSite);

        if (listeners.size() > 0) {
            for (ChannelInfoListener listener : listeners) {
                // 获取到渠道号
                listener.onGetAdChannelInfo(channel, adChannel, adMedia, unionSite);
            }
        }

    }

    public static void requestChannel(Context context, ChannelCallback callback) {
        // A null callback skips resolution entirely. Otherwise the channel is resolved and
        // delivered on the calling thread before this returns.
        if (callback != null) {
            String channel = resolveChannel(context);
            callback.onChannelResolved(channel);
        }
    }

    public static String getChannelId(Context context) {
        return ChannelHelper.getChannelId(context);
    }

    public interface ChannelInfoListener {
        void onGetAdChannelInfo(String adMedia, String channel, String unionSite, String adChannel);
    }

    private static void setAdChannel(String channel) {
        ChannelManager.channel = channel;
    }


}
