/*
 * Answers device, process and connectivity questions through static, stateless helpers that read
 * the system on every call and cache nothing. Every method accepts a null context and returns a
 * negative answer, such as false, null or "", instead of throwing. The two network checks share
 * one private lookup, which turns any system failure into "no network". Device identifiers fall
 * back from one source to another and never return null.
 */
package com.to.base.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Device, process and network checks.
 */
public class MachineUtils {

    /**
     * Display.getRealSize exists from API 17 and Display.getSize from API 13.
     */
    public static final boolean supportsRealSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    public static final boolean supportsDisplaySize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;

    /**
     * A SecurityException, such as one thrown when the network-state permission is missing, is
     * swallowed here, so callers cannot tell it apart from being offline.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True when there is an active network that is available, even if it is still connecting.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isAvailable();
    }

    /**
     * True only when the active network is connected and can pass data.
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // The flag comes from the installed build's manifest, so a release build on a developer's
        // device still gives false.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Debug menus are offered on devices running a debuggable build of the app.
     */
    public static boolean isDebugDevice(Context context) {
        return isDebuggable(context);
    }

    public static boolean isActivityValid(Activity activity) {
        // Only a non-null activity that is neither finishing nor destroyed passes, which keeps
        // dialogs and view work off a dying window.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True when this process is the app's main process, whose name is the package name.
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String processName = null;
        // From API 28 the name is read directly; older versions scan the running processes for
        // this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }
        // If no process matched, processName stays null and equals gives false. A secondary
        // process named like "com.app:push" also fails, because only an exact match with the
        // package name counts.
        return context.getPackageName().equals(processName);
    }

    /**
     * The hardware serial number, or "" when the system does not give it to this app (Android 10
     * and later never do for ordinary apps).
     */
    public static String getSerialNumber(Context context) {
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context != null && ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // Without READ_PHONE_STATE this is never called. When it throws anyway, the
                    // catch below turns that into "".
                    serial = Build.getSerial();
                }
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
            serial = null;
        }
        // A serial reported as Build.UNKNOWN is treated the same as an absent one.
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equalsIgnoreCase(serial)) {
            return "";
        }
        return serial;
    }

    /**
     * The IMEI when readable, otherwise the Android ID.
     */
    public static String getDeviceId(Context context) {
        String deviceId = DeviceUtils.getDeviceId2(context);
        // The fallback is taken when the first source gives null or an empty string.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.getAndroidId(context);
        }
        return deviceId == null ? "" : deviceId;
    }

    /**
     * Identifies this device user to ad networks: the Android ID, which is kept per device user.
     */
    public static String getUserId(Context context) {
        String androidId = DeviceUtils.getAndroidId(context);
        return androidId == null ? "" : androidId;
    }

    /**
     * OAID replaces the IMEI, which apps cannot read from Android 10 on.
     */
    public static boolean isOaidSupported(Context context) {
        // The context is not used; only the API level decides, so the answer is true from API 29
        // on.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Whether the system shows an on-screen navigation bar, from the framework's
     * config_showNavigationBar, or, if that is missing, from the lack of a hardware back key.
     */
    public static boolean hasNavigationBar() {
        Resources system = Resources.getSystem();
        // getIdentifier returns 0 when the framework has no such resource, which is why the check
        // is id > 0.
        int id = system.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            try {
                return system.getBoolean(id);
            } catch (Resources.NotFoundException e) {
                // fall through to the key check
            }
        }
        // A device without a hardware back key must draw one on screen, so the absence of the key
        // means there is a navigation bar.
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    /**
     * Screens in the large or xlarge size class, i.e. tablets.
     */
    public static boolean isLargeScreen() {
        int size = Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // This works because the size constants rise from small through normal and large to
        // xlarge. It reads the system's configuration, not the app's resources.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when context is an Activity whose window is full screen. Other contexts have no window
     * and give false.
     */
    public static boolean isStatusBarHidden(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
        // Only FLAG_FULLSCREEN is checked. A window that hides the status bar through system UI
        // visibility flags still gives false.
        return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }
}
