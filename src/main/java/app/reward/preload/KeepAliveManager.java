/*
 * A static flag, reset only when the process restarts, lets the first onWallpaperSet reach
 * FirstShowManager.markWallpaperShown and turns every later call into a no-op.
 */
package app.reward.preload;

import com.lanlevio.cleaner.function.startup.FirstShowManager;

/**
 * Told by the launch splash when the live wallpaper it offered has been started. The wallpaper
 * service then keeps the process alive; the first such start of the process counts in the
 * first-show funnel ("first_show_wallpaper").
 */
public class KeepAliveManager {

    private static boolean wallpaperSet;

    public static void onWallpaperSet() {
        if (wallpaperSet) {
            return;
        }
        wallpaperSet = true;
        FirstShowManager.getInstance().markWallpaperShown();
    }
}
