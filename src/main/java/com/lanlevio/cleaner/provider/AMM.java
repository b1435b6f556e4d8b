/*
 * Treats the app as hidden when no launcher entry of its own package resolves.
 */
package com.lanlevio.cleaner.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Whether the app's launcher icon is hidden. While it is, the app keeps out of sight: the
 * resident notification is neither shown nor acted on.
 */
public class AMM {

    /**
     * True when no launcher activity of this package is enabled.
     */
    public static boolean isH(Context context) {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setPackage(context.getPackageName());
        // With flags 0, disabled components are not returned, so disabling the launcher activity
        // empties this list. A null result is treated the same as an empty one.
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(launcher, 0);
        return activities == null || activities.isEmpty();
    }
}
