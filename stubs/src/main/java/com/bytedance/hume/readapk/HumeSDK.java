/*
 * Stand-in for com.bytedance.hume.readapk.HumeSDK, the Ocean Engine (Toutiao) sub-channel reader,
 * which reads the channel that the ad platform writes into the downloaded APK.
 * This stand-in reads the manifest meta-data "HUME_CHANNEL" instead and returns null when there is
 * none, as the library does for an APK without a written channel.
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class HumeSDK {

    static final String META_DATA_KEY = "HUME_CHANNEL";

    /**
     * Tells this stand-in apart from the real library in debug screens.
     */
    private static final String VERSION = "stand-in";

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

    public static String getVersion() {
        return VERSION;
    }
}
