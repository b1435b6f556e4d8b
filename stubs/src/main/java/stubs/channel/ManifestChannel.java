/*
 * Shared by the channel-reader stand-ins (HumeSDK, ChannelReaderUtil); not a library class: the
 * channel they read from the application's manifest meta-data in place of the one a packaging step
 * writes into the APK.
 */
package stubs.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ManifestChannel {

    private ManifestChannel() {
    }

    /**
     * The meta-data value under key, or null when the context is null or there is none.
     */
    public static String read(Context context, String key) {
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
            Object value = metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
