/*
 * Stand-in for com.fanjun.keeplive.KeepLive of a customised build of fanjun's KeepLive, a
 * keep-alive library (not served by any registry). Only the entry point the callers use, under
 * its obfuscated name: continue__7(Application, wallpaper image, callback) starts the keep-alive
 * work. This plain stand-in keeps the image for service.LiveWallPaper to draw, keeps the callback,
 * starts service.LocalService, which reports to the callback as the library's does, and asks for
 * the live wallpaper through the system picker. None of the library's process-revival tricks are
 * copied.
 */
package com.fanjun.keeplive;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.fanjun.keeplive.short_.continue__2;

public final class KeepLive {

    private static volatile int sWallpaperRes;
    private static volatile void__2 sCallback;

    private KeepLive() {
    }

    public static void continue__7(Application application, int wallpaperRes, void__2 callback) {
        sWallpaperRes = wallpaperRes;
        sCallback = callback;
        try {
            application.startService(new Intent(application, LocalService.class));
        } catch (IllegalStateException e) {
            // Android 8+ refuses to start a service while the app is in the background; the
            // keep-alive then waits for the next call.
        }
        askForWallpaper(application);
    }

    /**
     * Opens the system picker for service.LiveWallPaper, in a new task when the context is no
     * activity. Returns false, having started nothing, when that wallpaper already runs or the
     * device has no picker.
     */
    public static boolean askForWallpaper(Context context) {
        ComponentName wallpaper = new ComponentName(context, LiveWallPaper.class);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaper);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        if (continue__2.void__4(context, LiveWallPaper.class.getName())) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * The image given to the last continue__7 call, or 0 before any.
     */
    public static int getWallpaperRes() {
        return sWallpaperRes;
    }

    /**
     * The callback given to the last continue__7 call, or null before any.
     */
    public static void__2 getCallback() {
        return sCallback;
    }
}
