/*
 * Returns DeviceUtils.isFastDoubleClick unchanged, under the name isFastClick.
 */
package com.lib.common.utils;

import com.to.base.common.DeviceUtils;

/**
 * The name MainCleanerFragment uses for DeviceUtils.isFastDoubleClick.
 */
public class ClickUtils {

    public static boolean isFastClick() {
        return DeviceUtils.isFastDoubleClick();
    }
}
