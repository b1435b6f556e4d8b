/*
 * A notification listener that counts the notifications currently shown by other apps, leaving out
 * this app's own and those from system-flagged packages. The count is recomputed on start and on
 * every post or removal, stored in the static notificationCount and published as EventBus event
 * 263. The service is on the EventBus from onCreate until onDestroy. On event 264 it clears all
 * notifications, but only while the system reports the listener as connected. Static helpers check
 * whether listener access is granted and open the settings screen where it is granted.
 */
package com.lanlevio.cleaner.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.lib.common.finally_.EventBusHelper;
import com.lib.common.finally_.EventMessage;

import org.greenrobot.eventbus.Subscribe;

@TargetApi(18)
public class OptNotificationService extends NotificationListenerService {

    /**
     * Last computed count, readable from anywhere; it stays 0 until the first update.
     */
    public static int notificationCount = 0;

    /**
     * Set and cleared by the system's connect and disconnect callbacks; cancelAll clears
     * notifications only while it is true.
     */
    private boolean listenerConnected = false;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHelper.registerIfNotRegistered(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregisterIfRegistered(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        updateNotificationCount();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        listenerConnected = true;
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        listenerConnected = false;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        updateNotificationCount();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        updateNotificationCount();
    }

    @Subscribe
    public void cancelAll(EventMessage event) {
        // 264: 取消全部通知的指令
        if(event.getCode() == 264 && listenerConnected){
            cancelAllNotifications();
        }
    }

    /**
     * Each active notification adds one, so three notifications from one app add 3. If
     * getActiveNotifications returns null, the count and the posted event are 0.
     */
    private void updateNotificationCount() {
        int count = 0;
        if (getActiveNotifications() != null) {
            for (StatusBarNotification n : getActiveNotifications()) {
                if(!getPackageName().equals(n.getPackageName()) && !isSystemApp(n.getPackageName())){
                    count++;
                }
            }
        }
        notificationCount = count;
        // 263: 通知数量变化事件
        EventBusHelper.postEvent(new EventMessage<>(263, count));
    }

    /**
     * A package the PackageManager cannot find returns false, so its notifications are counted.
     */
    private boolean isSystemApp(String pkgName){
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            if((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0){
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A substring test on the secure setting that lists enabled listener components. A null
     * setting is treated as no access.
     */
    public static boolean isListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (flat != null) {
            return flat.contains(pkgName);
        }
        return false;
    }

    /**
     * Tries the standard listener-settings action first, then an explicit settings component with
     * a fragment hint. Returns false only when both launches fail.
     */
    public static boolean openNotificationSettings(Activity activity){
        try {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings","com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                activity.startActivity(intent);
                return true;
            }catch (Exception ex){
                ex.printStackTrace();
                return false;
            }
        }
    }
}
