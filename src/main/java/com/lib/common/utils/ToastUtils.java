/*
 * Shows short toasts from any thread by scheduling the display onto the Android main thread
 * through RxAndroid's main-thread scheduler. Each toast uses the application context and
 * ToastCompat. A null or empty message and resource id 0 are silently ignored.
 */
package com.lib.common.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.lib.common.base.BaseApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import me.drakeet.support.toast.ToastCompat;

public class ToastUtils {
    /**
     * show and showRes are plain aliases for showToast.
     */
    public static void show(String message) {
        showToast(message);
    }

    public static void show(int resId) {
        showToast(resId);
    }

    public static void showRes(int resId) {
        showToast(resId);
    }

    public static void showToast(final String message) {
        if (!TextUtils.isEmpty(message)) {
            // Toasts must be shown on the main thread, so this lets background callers use it
            // directly.
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    // The application context is used so the toast holds no reference to an
                    // activity.
                    ToastCompat.makeText(BaseApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(final int resId) {
        // Zero is never a valid resource id, so it is treated as having no message.
        if (resId != 0) {
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    ToastCompat.makeText(BaseApplication.getInstance(), resId, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
