/*
 * Stand-in for com.fanjun.keeplive.KeepLive of a customised build of fanjun's KeepLive, a
 * keep-alive library (not served by any registry). Only the entry point the callers use, under
 * its obfuscated name: continue__7(Application, wallpaper image, callback) starts the keep-alive
 * work. This plain stand-in keeps the image for service.LiveWallPaper to draw, keeps the callback
 * and starts service.LocalService, which reports to the callback as the library's does. None of
 * the library's process-revival tricks are copied.
 */
package com.fanjun.keeplive;

import android.app.Application;
import android.content.Intent;

import com.fanjun.keeplive.service.LocalService;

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
