/*
 * Stand-in for com.leon.channel.helper.ChannelReaderUtil from VasDolly (Tencent's channel packer),
 * which reads the channel written into the APK signing block by the channel packaging step.
 * This stand-in reads the channel from the application's manifest meta-data "CHANNEL" instead;
 * like the library on an APK without a channel, it returns null when there is none.
 */
package com.leon.channel.helper;

import android.content.Context;

import stubs.channel.ManifestChannel;

public class ChannelReaderUtil {

    static final String META_DATA_KEY = "CHANNEL";

    public static String getChannel(Context context) {
        return ManifestChannel.read(context, META_DATA_KEY);
    }
}
