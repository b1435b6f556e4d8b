/*
 * Forwards the running-service check to AppUtils, so both names give the same answer.
 */
package com.lib.common.utils;

import android.content.Context;

public class ServiceUtils {

    /**
     * Same check as AppUtils.isServiceRunning: a service with this class name is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        return AppUtils.isServiceRunning(context, className);
    }
}
