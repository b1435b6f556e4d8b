/*
 * On every broadcast delivered to it, sends a "pull_live" stat event with device info, two
 * liveness flags and the source "staticReceiver". Afterwards it calls restartDaemon with the
 * application context when LocalService is not running.
 */
package com.lanlevio.cleaner.function.daemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.fanjun.keeplive.service.LiveWallPaper;
import com.fanjun.keeplive.service.LocalService;
import com.fanjun.keeplive.short_.continue__2;
import com.lib.common.utils.AppUtils;

public class KeepAliveReceiver extends BroadcastReceiver {

    public void restartDaemon(Context context) {
    }

    private boolean isLocalServiceAlive(Context context) {
        // Liveness is checked by service class name. onReceive calls this twice, so the reported
        // flag and the restart decision come from separate checks.
        return AppUtils.isServiceRunning(context, LocalService.class.getName());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StatEventBuilder.create("pull_live").putDeviceInfo()
                .put("isWallPaperServiceAlive", String.valueOf(continue__2.void__4(context, LiveWallPaper.class.getName())))
                .put("isLocalServiceAlive", String.valueOf(isLocalServiceAlive(context)))
                .put("from", "staticReceiver").send();

        if (!isLocalServiceAlive(context)) {
            // The application context is passed rather than the receiver's context, which is meant
            // to be used only during onReceive.
            restartDaemon(context.getApplicationContext());
        }
    }
}
