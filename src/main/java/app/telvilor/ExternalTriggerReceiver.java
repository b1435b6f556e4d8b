package app.telvilor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lanlevio.cleaner.function.appicon.AppIconCache;
import com.lanlevio.cleaner.function.splash.SplashIntents;

import app.notify.result.InstallNotifyActivity;
import app.notify.result.UninstallNotifyActivity;

/**
 * The system events that open the screens shown outside the app: a package added or removed (the
 * install and uninstall prompts), power connected (the charging screen), screen off (the
 * lock-screen news), and unplug, unlock, a network switch and the Home key (the popups). Since
 * Android 8 a manifest receives none of them, so the Application registers this receiver once the
 * statement is agreed. Each screen's own check decides whether it opens.
 */
public class ExternalTriggerReceiver extends BroadcastReceiver {

    public static void register(Context context) {
        ExternalTriggerReceiver receiver = new ExternalTriggerReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(receiver, filter);
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        context.registerReceiver(receiver, packages);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The network state that registering replays is no switch, and an update (REPLACING) is
        // neither an install nor an uninstall.
        if (isInitialStickyBroadcast() || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
                // Keeps the label where the uninstall prompt finds it once the app is gone.
                AppIconCache.getLabel(intent.getData().getSchemeSpecificPart());
                InstallNotifyActivity.scheduleInstallNotify(context, intent.getData().getSchemeSpecificPart());
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                UninstallNotifyActivity.scheduleUninstallNotify(context, intent.getData().getSchemeSpecificPart());
                break;
            case Intent.ACTION_POWER_CONNECTED:
                // The charge popup (9): launchIfEnabled checks its rules and counts its trigger.
                PowerConnectedActivity.launchIfEnabled(context);
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                PromptPopupActivity.launchIfEnabled(context, SplashIntents.SplashSource.POPUP_UNPLUG);
                break;
            case Intent.ACTION_SCREEN_OFF:
                FeedsLockActivity.launchIfDue(context);
                break;
            case Intent.ACTION_USER_PRESENT:
                PromptPopupActivity.launchIfEnabled(context, SplashIntents.SplashSource.POPUP_UNLOCK);
                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                PromptPopupActivity.launchIfEnabled(context, SplashIntents.SplashSource.POPUP_NETWORK);
                break;
            default:
                // ACTION_CLOSE_SYSTEM_DIALOGS, also sent for the recent-apps key and others.
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    PromptPopupActivity.launchIfEnabled(context, SplashIntents.SplashSource.POPUP_HOME);
                }
                break;
        }
    }
}
