/*
 * Stand-in for com.leon.channel.helper.ChannelReaderUtil from VasDolly (Tencent's channel packer),
 * which reads the channel written into the APK signing block by the channel packaging step.
 * This stand-in reads the channel from the application's manifest meta-data "CHANNEL" instead;
 * like the library on an APK without a channel, it returns null when there is none.
 */
package com.leon.channel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ChannelReaderUtil {

    static final String META_DATA_KEY = "CHANNEL";

    public static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                return null;
            }
            Object value = metaData.get(META_DATA_KEY);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
