/*
 * Stand-in for com.to.external.ExternalAdManager, the ToSdk "external" module (not in the tree and
 * not served by any registry): its offer of a live wallpaper on the device. The real module builds
 * the wallpaper from an image it downloads. This plain stand-in downloads nothing: it offers
 * KeepLive's LiveWallPaper through the system live-wallpaper picker, tells the listener when the
 * picker opens (iL11iiI1, "onWallPaperStart") and when the user is back on the offering activity
 * (iLlllLll, "onWallPaperEnd").
 */
package com.to.external;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.fanjun.keeplive.KeepLive;
import com.fanjun.keeplive.iL11iiI1_2;

public class ExternalAdManager {

    private static final ExternalAdManager INSTANCE = new ExternalAdManager();

    public static ExternalAdManager getInstance() {
        return INSTANCE;
    }

    private ExternalAdManager() {
    }

    /**
     * Opens the picker for the live wallpaper. Returns false, having started nothing, when that
     * wallpaper is already set or the device has no picker.
     */
    public boolean initLiveWallPaperServiceByNetImg(final Activity activity, final iL11iiI1_2 listener) {
        if (!KeepLive.askForWallpaper(activity)) {
            return false;
        }
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                if (resumed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                    listener.iLlllLll();
                }
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                if (destroyed == activity) {
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
        listener.iL11iiI1();
        return true;
    }
}
