/*
 * Process-wide singleton that sends a stat event for each screen or ad shown, but only while a
 * first-show window is open. beginFirstShow(true) opens the window and starts a void__2 helper
 * with a callback. Either callback method closes the window, and so does endFirstShow, which also
 * calls continue__6 on the helper if one exists. The mark methods leave the window open, so each
 * can send its event more than once while it stays open.
 */
package com.lanlevio.cleaner.function.startup;

import android.app.Application;

import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.fanjun.keeplive.volatile_.void__2;
import com.lib.common.base.BaseApplication;

final public class FirstShowManager {


    private static final FirstShowManager instance = new FirstShowManager();

    public static FirstShowManager getInstance() {
        return instance;
    }

    private FirstShowManager() {
    }

    /**
     * Starts false, so mark calls made before beginFirstShow(true) send nothing.
     */
    private boolean firstShowPending = false;

    public void markSpeedupAnimShown() {
        if (firstShowPending) {
            StatEventBuilder.create("first_show_speedup_anim").send();
        }
    }

    public void markSpeedupInfoAdShown() {
        if (firstShowPending) {
            StatEventBuilder.create("first_show_speedup_info_ad").send();
        }
    }
    public void markWallpaperShown() {
        if (firstShowPending) {
            StatEventBuilder.create("first_show_wallpaper").send();
        }
    }

    public void markSpeedupResultShown() {
        if (firstShowPending) {
            StatEventBuilder.create("first_show_speedup_result").send();
        }
    }

    public void markSpeedupDetailShown() {
        if (firstShowPending) {
            StatEventBuilder.create("first_show_speedup_detail").send();
        }
    }

    public void markSplashShown() {
        if (firstShowPending) {
            StatEventBuilder.create("first_show_splash").send();
        }
    }

    public void markMainPageShown() {
        if (firstShowPending) {
            StatEventBuilder.create("first_show_main_page").send();
        }
    }
    public void markSpeedupVideoAdShown() {
        if (firstShowPending) {
            StatEventBuilder.create("first_show_speedup_video_ad").send();
        }
    }
    /**
     * Null until the first beginFirstShow(true); endFirstShow checks for this before using it.
     */
    private void__2 keepLiveHelper;

    private void startKeepLive(Application context) {
        // Each call creates a new helper and replaces the reference, so endFirstShow reaches only
        // the latest one.
        keepLiveHelper = new void__2();
        // Either callback ends the first-show tracking window.
        keepLiveHelper.continue__5(context, new void__2.continue__2() {
            @Override
            public void continue__5() {
                firstShowPending = false;
            }

            @Override
            public void void__4() {
                firstShowPending = false;
            }
        });
    }
    public void beginFirstShow(boolean firstShow) {
        // Passing false changes nothing: no window opens and no helper is started.
        if (firstShow) {
            firstShowPending = true;
            startKeepLive(BaseApplication.getInstance());
        }
    }
    public void endFirstShow() {
        firstShowPending = false;
        if (keepLiveHelper != null) {
            keepLiveHelper.continue__6(BaseApplication.getInstance());
        }
    }
}
