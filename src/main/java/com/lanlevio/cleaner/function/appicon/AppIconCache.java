/*
 * Keeps a package's icon as a PNG under the app's files folder and its label in a preference
 * store, so both can still be shown after the package is removed. Each call to iconPath or
 * getLabel first asks the package manager; when it answers, the stored copy is overwritten, and
 * when it does not, the last stored copy is used. The icon and the label are refreshed separately,
 * only when their own method is called.
 */
package com.lanlevio.cleaner.function.appicon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lib.common.base.BaseApplication;
import com.lib.common.utils.AppUtils;
import com.lib.common.utils.FileUtils;
import com.to.base.common.SharedPrefsWrapper;

import java.io.File;
import java.io.IOException;

/**
 * Icon file and label of a package, kept so that they are still there once the package is gone,
 * as for the uninstall notice. Both are refreshed from the package manager while the package is
 * installed.
 */
public class AppIconCache {

    /**
     * Name of the preference store holding one label per package, keyed by the package name.
     */
    private static final String SP_NAME = "app_icon_cache";
    /**
     * Folder under getFilesDir holding one "<package>.png" file per package.
     */
    private static final String ICON_DIR = "app_icons";

    /**
     * Path of the PNG of the package's icon. The file is written when the package is installed
     * and missing otherwise if the icon was never cached.
     */
    public static String iconPath(String packageName) {
        Context context = BaseApplication.getInstance();
        File dir = new File(context.getFilesDir(), ICON_DIR);
        File file = new File(dir, packageName + ".png");
        Drawable icon = AppUtils.getAppIcon(context, packageName);
        // The folder is created on first use. If that fails, or the package is gone and has no
        // icon, nothing is written and the path of any earlier file is still returned.
        if (icon != null && (dir.exists() || dir.mkdirs())) {
            try {
                FileUtils.saveBitmapToFile(toBitmap(icon), file.getAbsolutePath(), 100, Bitmap.CompressFormat.PNG);
            } catch (IOException e) {
                // A failed write is only logged, so the caller still gets the path and must cope
                // with a missing or older file.
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * The app's label, the cached one once the package is gone, or the package name if it was
     * never seen.
     */
    public static String getLabel(String packageName) {
        Context context = BaseApplication.getInstance();
        SharedPrefsWrapper prefs = SharedPrefsWrapper.getInstance(SP_NAME);
        String label = AppUtils.getAppName(context, packageName);
        // A label that is not empty replaces the stored one, so the fallback below holds the last
        // label seen while the package was installed.
        if (!TextUtils.isEmpty(label)) {
            prefs.setString(packageName, label);
            return label;
        }
        return prefs.getStringOr(packageName, packageName);
    }

    private static Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable that already holds a bitmap is saved as it is, with no drawing.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1. Clamping turns -1 into 1, giving a 1x1
        // bitmap, since createBitmap rejects a size of zero or less.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
