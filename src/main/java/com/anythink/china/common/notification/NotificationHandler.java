/*
 * Declares callbacks that supply a notification manager, give the text shown for a download task,
 * and report its progress.
 */
package com.anythink.china.common.notification;

import android.app.NotificationManager;
import android.content.Context;

import com.anythink.china.common.download.DownloadTask;

public interface NotificationHandler {

    NotificationManager getNotificationManager(Context context);

    String getContentText(DownloadTask task);

    /**
     * hasFinished lets one call both update and complete the notification.
     */
    void updateProgress(DownloadTask task, long soFarBytes, long totalBytes, boolean hasFinished);

}
