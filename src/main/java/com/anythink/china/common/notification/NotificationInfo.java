/*
 * Mutable holder pairing a notification id with its builder and recorded download progress.
 */
package com.anythink.china.common.notification;

import androidx.core.app.NotificationCompat;

public final class NotificationInfo {
    // 指定的通知栏Id
    public int id;

    public NotificationCompat.Builder builder;
    // 已下载进度
    public int progress;
}
