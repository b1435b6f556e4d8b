/*
 * Holds the state and helpers that the channel-specific actions share: the config, the purchased
 * and initialized flags that subclasses read and set, report, which wraps a result in an ActionLog
 * for ToSdkLogger, and a READ_PHONE_STATE permission check.
 */
package sdk.core.action;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import sdk.lifecycle.ActivityStack;
import app.wechat.tosdk.report.ToSdkLogger;
import sdk.core.action.report.log.ActionLog;

public abstract class BaseAction implements ActionCallback {

    ActionConfig config;
    boolean purchased = false;
    boolean initialized = false;

    public BaseAction(ActionConfig config) {
        this.config = config;
    }

    public void report(boolean isSuccess, String msg) {
        ActionLog log = new ActionLog(config);
        log.success = isSuccess;
        log.errorMsg = msg;
        ToSdkLogger.log(log);
    }

    public boolean hasPhoneStatePermission() {
        // Below API 23 permissions are granted at install time, so no runtime check is needed.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        return ContextCompat.checkSelfPermission(ActivityStack.getApplication(),
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

}
