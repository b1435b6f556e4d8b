package com.lanlevio.cleaner.v.a.sg.guide;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

/**
 * Implementations may return 0 from getIconRes and null from getAnimationPath.
 */
public interface GuidePage {

    @LayoutRes
    int getLayoutRes();

    @DrawableRes
    int getIconRes();

    String getAnimationPath();

    String getTitle();

    String getCleanTitle();

    String getWarningText();

    String getActionText();

    int getActionType();

    boolean isAlert();
}
