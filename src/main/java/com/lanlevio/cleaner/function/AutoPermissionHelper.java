package com.lanlevio.cleaner.function;

import com.fanjun.keeplive.void__2;
import com.lanlevio.cleaner.constant.SpKeys;
import com.lanlevio.cleaner.function.free.FreeServiceManager;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lib.common.base.BaseApplication;
import com.to.base.common.LogUtils;
import com.to.base.common.SharedPrefsWrapper;

/**
 * First steps of the main screen. Once per install the live wallpaper (KeepLive) is offered on
 * its own, unless the caller disables it or the wallpaper already runs. The main page is shown
 * once per helper, and on a launch that did not offer the wallpaper, the automatic speed-up runs
 * until it has been started once.
 */
public class AutoPermissionHelper {

    private static final String TAG = "AutoPermission";

    /**
     * Implemented by the main screen.
     */
    public interface Callback {
        /**
         * Start the automatic speed-up.
         */
        void requestPermission();

        void showMainPage();

        /**
         * Start KeepLive's wallpaper keep-alive, reporting to keepLive.
         */
        void attachKeepAlive(void__2 keepLive);
    }

    private final Callback callback;
    private boolean mainPageShown;

    public AutoPermissionHelper(Callback callback) {
        this.callback = callback;
    }

    public void handleAutoPermission(boolean disablePaper) {
        boolean paperShown = !disablePaper && autoShowWallpaper();
        if (mainPageShown) {
            return;
        }
        mainPageShown = true;
        callback.showMainPage();
        if (!paperShown && !SharedPrefsWrapper.getInstance(SpKeys.cacheSpName)
                .getBooleanOr(SpKeys.hasAutoStartAccKey, false)) {
            callback.requestPermission();
        }
    }

    /**
     * True when the wallpaper was offered by this call.
     */
    private boolean autoShowWallpaper() {
        SharedPrefsWrapper prefs = SharedPrefsWrapper.getInstance(SpKeys.cacheSpName);
        if (prefs.getBooleanOr(SpKeys.autoShowWallpaperKey, false)
                || FreeServiceManager.isWallpaperServiceAlive(BaseApplication.getInstance())) {
            return false;
        }
        prefs.setBoolean(SpKeys.autoShowWallpaperKey, true);
        StatEventBuilder.create("show_auto_permission_wall_paper").send();
        callback.attachKeepAlive(new void__2() {
            @Override
            public void void__4() {
                if (FreeServiceManager.isWallpaperServiceAlive(BaseApplication.getInstance())) {
                    StatEventBuilder.create("set_auto_permission_wall_paper_succeed").send();
                }
            }

            @Override
            public void continue__5() {
                LogUtils.debug(TAG, "keep-alive stopped");
            }
        });
        return true;
    }
}
