/*
 * Builds and posts a persistent notification whose custom layout holds five shortcut entries,
 * numbered 1 to 5, each firing a broadcast tagged with its number. Both show and update rebuild
 * the whole notification through build2 and post it under one fixed ID, so each call replaces the
 * one shown before; cancel2 removes it by the same ID. One entry at a time is highlighted with a
 * dot, coloured text and an alternate icon: the one whose number NotificationHelper currently
 * stores. Rebuilding after that state changes moves the highlight.
 */
package com.lanlevio.cleaner.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lib.common.base.BaseApplication;

public class ForegroundNotification2 {

    /**
     * Passed to the builder, so it must match the channel that createChannel registers for the
     * notification to appear on Android O and later.
     */
    private static final String CHANNEL_ID = "foreground_function";
    private static final String CHANNEL_NAME = "foreground_service";
    private static final String CHANNEL_DESCRIPTION = "function_service";
    /**
     * Shared by show, update and cancel2. Posting again with the same ID replaces the shown
     * notification instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 13691;

    /**
     * Sound is cleared on the channel, so posts make no tone despite the high importance.
     * Registering a channel whose ID already exists does not create a second channel, so calling
     * this on every build is harmless.
     */
    private static void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(CHANNEL_DESCRIPTION);
            notificationChannel.setSound(null, null);
            NotificationManager notifyMgr = (NotificationManager) BaseApplication.getInstance()
                    .getSystemService(NotificationManager.class);
            notifyMgr.createNotificationChannel(notificationChannel);
        }
    }

    public static void show() {
        Notification notification = build2();
        NotificationManager manager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, notification);
    }

    /**
     * Same effect as show: a full rebuild from the current red-dot state, posted under the same
     * ID.
     */
    public static void update() {
        NotificationManager manager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, build2());
    }

    public static void cancel2() {
        NotificationManager manager = (NotificationManager) BaseApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }

    /**
     * Every call, whether through show or update, also makes sure the channel exists and schedules
     * the delayed display statistic once.
     */
    public static Notification build2() {

        // Ongoing keeps the user from swiping it away, and secret visibility hides it on a secure
        // lock screen.
        Notification notification = new NotificationCompat
                .Builder(BaseApplication.getInstance(), CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_top_0)
                .setContent(buildRemoteViews())
                .setOngoing(true)
                .setSound(null)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        // This creates a Handler for the calling thread, so build2 must be called on a thread that
        // has a Looper.
        NotificationHelper.showResidentNotification();
        return notification;
    }

    /**
     * All five entry intents share one action; only the number stored by putSplashFrom tells
     * ClickReceiver which entry was tapped. Only the entry whose number equals redDotIndex is
     * highlighted, so a stored -1, or any value outside 1 to 5, leaves all five plain.
     */
    private static RemoteViews buildRemoteViews() {
        Context context = BaseApplication.getInstance();

        int redDotIndex = NotificationHelper.getRedDotState();

        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_foreground);

        // click action

        // clean
        Intent mainCleanIntent = new Intent(NotificationHelper.mainNotificationAction);
        SplashIntents.putSplashFrom(mainCleanIntent, 1);
        boolean showMainCleanRedDot = redDotIndex == 1;
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the entries don't
        // shift when the highlight moves.
        mRemoteViews.setViewVisibility(R.id.iv_dot_main_clean, showMainCleanRedDot ? View.VISIBLE : View.INVISIBLE);
        // Highlight colour for the dotted entry, opaque black otherwise. The same visibility,
        // colour and icon pattern repeats for each entry below.
        mRemoteViews.setTextColor(R.id.tv_main_clean, showMainCleanRedDot ? 0xffff1313 : 0xff000000);
        mRemoteViews.setImageViewResource(R.id.iv_main_clean, showMainCleanRedDot ? R.drawable.ic_shortcut_clean_hl : R.drawable.ic_shortcut_clean);

        // speedup
        Intent speedupIntent = new Intent(NotificationHelper.mainNotificationAction);
        SplashIntents.putSplashFrom(speedupIntent, 2);
        boolean showSpeedupRedDot = redDotIndex == 2;
        mRemoteViews.setViewVisibility(R.id.iv_dot_speedup, showSpeedupRedDot ? View.VISIBLE : View.INVISIBLE);
        mRemoteViews.setTextColor(R.id.tv_speedup, showSpeedupRedDot ? 0xffff1313 : 0xff000000);
        mRemoteViews.setImageViewResource(R.id.iv_speedup, showSpeedupRedDot ? R.drawable.ic_shortcut_speedup_hl : R.drawable.ic_shortcut_speedup);

        // wx clean
        Intent wxCleanIntent = new Intent(NotificationHelper.mainNotificationAction);
        SplashIntents.putSplashFrom(wxCleanIntent, 3);
        boolean showWxCleanRedDot = redDotIndex == 3;
        mRemoteViews.setViewVisibility(R.id.iv_dot_wx_clean, showWxCleanRedDot ? View.VISIBLE : View.INVISIBLE);
        mRemoteViews.setTextColor(R.id.tv_wx_clean, showWxCleanRedDot ? 0xffff1313 : 0xff000000);
        mRemoteViews.setImageViewResource(R.id.iv_wx_clean, showWxCleanRedDot ? R.drawable.ic_shortcut_wechat_hl : R.drawable.ic_shortcut_wechat);

        // wifi
        Intent wifiIntent = new Intent(NotificationHelper.mainNotificationAction);
        SplashIntents.putSplashFrom(wifiIntent, 4);
        boolean showWifiRedDot = redDotIndex == 4;
        mRemoteViews.setViewVisibility(R.id.iv_dot_wifi, showWifiRedDot ? View.VISIBLE : View.INVISIBLE);
        mRemoteViews.setTextColor(R.id.tv_wifi, showWifiRedDot ? 0xffff1313 : 0xff000000);
        mRemoteViews.setImageViewResource(R.id.iv_wifi, showWifiRedDot ? R.drawable.ic_shortcut_wifi_hl : R.drawable.ic_shortcut_wifi);

        // cool
        Intent coolIntent = new Intent(NotificationHelper.mainNotificationAction);
        SplashIntents.putSplashFrom(coolIntent, 5);
        boolean showCoolRedDot = redDotIndex == 5;
        mRemoteViews.setViewVisibility(R.id.iv_dot_cool_down, showCoolRedDot ? View.VISIBLE : View.INVISIBLE);
        mRemoteViews.setTextColor(R.id.tv_cool_down, showCoolRedDot ? 0xffff1313 : 0xff000000);
        mRemoteViews.setImageViewResource(R.id.iv_cool_down, showCoolRedDot ? R.drawable.ic_shortcut_thermometer_hl : R.drawable.ic_shortcut_thermometer);

        // The request codes 1 to 5 differ because PendingIntent matching ignores extras. With
        // equal codes, the five same-action intents would collapse into one, and
        // FLAG_UPDATE_CURRENT would give every entry the extras of the last one.
        mRemoteViews.setOnClickPendingIntent(R.id.ll_main_clean, PendingIntent.getBroadcast(context, 1, mainCleanIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        mRemoteViews.setOnClickPendingIntent(R.id.ll_speedup, PendingIntent.getBroadcast(context, 2, speedupIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        mRemoteViews.setOnClickPendingIntent(R.id.ll_wx_clean, PendingIntent.getBroadcast(context, 3, wxCleanIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        mRemoteViews.setOnClickPendingIntent(R.id.ll_wifi, PendingIntent.getBroadcast(context, 4, wifiIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        mRemoteViews.setOnClickPendingIntent(R.id.ll_cool_down, PendingIntent.getBroadcast(context, 5, coolIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return mRemoteViews;
    }

}
