/*
 * Stand-in for com.bytedance.hume.readapk.HumeSDK, the Ocean Engine (Toutiao) sub-channel reader,
 * which reads the channel that the ad platform writes into the downloaded APK.
 * This stand-in reads the manifest meta-data "HUME_CHANNEL" instead and returns null when there is
 * none, as the library does for an APK without a written channel.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

import stubs.channel.ManifestChannel;

public class HumeSDK {

    static final String META_DATA_KEY = "HUME_CHANNEL";

    /**
     * Tells this stand-in apart from the real library in debug screens.
     */
    private static final String VERSION = "stand-in";

    public static String getChannel(Context context) {
        return ManifestChannel.read(context, META_DATA_KEY);
    }

    public static String getVersion() {
        return VERSION;
    }
}
