/*
 * Pairs a drawable resource id with a string resource id, both set in the constructor and both
 * publicly writable afterwards.
 */
package com.lanlevio.cleaner.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class IconTextRes {
    @DrawableRes
    public int iconRes;
    @StringRes
    public int textRes;

    public IconTextRes(int iconRes, int textRes) {
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
