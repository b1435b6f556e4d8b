/*
 * Asks for runtime permissions the SDK uses and then calls Callback2.onComplete.
 * requestPermissions queues the ungranted ones: phone state and storage always, and both location
 * permissions when the app config's location switch is on. It then asks for them in one batch or
 * one at a time, depending on the Android version. The hosting Activity must forward its
 * permission results to onRequestPermissionsResult, which either finishes the batch or asks for
 * the next queued permission, so completion comes after the last answer, granted or not.
 */
package ads.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.to.base.common.PermissionUtils;
import com.to.base.network2.AppInfo;

import java.util.ArrayList;
import java.util.List;

import com.to.base.helper.SdkConfigLoader;

public class PermissionRequester {
    /**
     * The request code tells onRequestPermissionsResult whether to finish or continue the queue.
     */
    private static final int REQUEST_CODE_BATCH = 9001;
    private static final int REQUEST_CODE_SEQUENTIAL = 9002;

    /**
     * Queue shared with requestNextPermission and consumed from the front.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    private Callback2 callback;

    /*
     * 逐个申请权限，全部处理完后回调
     */
    private void requestNextPermission(Activity activity) {
        // Example on Android 11 with three queued: each is asked with the sequential code, each
        // result comes back here, and the third answer finds the queue empty and completes.
        if (pendingPermissions.size() > 0) {
            // Each entry is removed before asking, so its result always moves on to the next one;
            // an entry already granted is skipped by recursing.
            String permission = pendingPermissions.remove(0);
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{permission}, REQUEST_CODE_SEQUENTIAL);
                return;
            } else {
                requestNextPermission(activity);
            }
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * 收集未授权的权限；无需申请，或未忽略配置且配置不允许申请时，直接回调
     */
    public void requestPermissions(Activity activity, boolean ignoreConfig, Callback2 callback) {
        // Below API 23 permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT < 23) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        AppInfo appInfo = SdkConfigLoader.appConfig;
        if (appInfo != null && appInfo.isLocationSw()) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                pendingPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
        if (pendingPermissions.size() == 0) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        // Without ignoreConfig, a missing config or a false multi-request flag skips every dialog
        // yet still completes.
        if (!ignoreConfig) {
            AppInfo latestAppInfo = SdkConfigLoader.appConfig;
            if (latestAppInfo == null || !latestAppInfo.isMultiRequest()) {
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
        }
        // The callback is kept only when dialogs will follow, for onRequestPermissionsResult to
        // use.
        this.callback = callback;
        if (needsSequentialRequest()) {
            requestNextPermission(activity);
        } else {
            requestAllPermissions(activity);
        }
    }

    /**
     * Android 11 及以上，或 Android 10 且满足条件时，逐个申请权限
     */
    private boolean needsSequentialRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // On Android 10 the choice follows PermissionUtils.isLegacyStorageEnabled.
            return PermissionUtils.isLegacyStorageEnabled();
        }
        return false;
    }

    private void requestAllPermissions(Activity activity) {
        if (pendingPermissions.size() > 0) {
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE_BATCH);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {

        // grantResults are never read; a batch answer completes even if everything was denied.
        if (REQUEST_CODE_BATCH == requestCode) {
            if (callback != null) {
                callback.onComplete();
            }
        } else if (REQUEST_CODE_SEQUENTIAL == requestCode) {
            requestNextPermission(activity);
        }
    }

    public interface Callback2 {
        void onComplete();
    }

}
