/*
 * Holds the description and progress of one file download: where it comes from, where it is
 * written, what to show for it, and how many bytes are done. A volatile state field moves between
 * the DownloadStatus values through paired set and check methods. The volatile field lets a state
 * written on one thread be seen on another.
 */
package com.anythink.china.common.download;

import android.graphics.Bitmap;

public final class DownloadTask {

    public String id;

    public String version;

    public String downloadUrl;

    public String filePath;

    public String title;

    public String description;

    public Bitmap icon;

    public String packageName;

    /**
     * Together with totalSize, this gives the progress of the download.
     */
    public long downloadedBytes;

    public long totalSize;

    public long elapsedTime;

    /**
     * Current state of this download task, one of the DownloadStatus values.
     */
    private volatile int state = DownloadStatus.IDLE;

    public static final class DownloadStatus {
        public static final int IDLE = 1;
        public static final int DOWNLOADING = 2;
        public static final int DOWNLOADED = 3;
        public static final int FAILED = 4;

        private static final int[] ALL_VALUES = {IDLE, DOWNLOADING, DOWNLOADED, FAILED};

        private static int[] values() {
            // Returns a copy, so callers cannot change the shared ALL_VALUES array.
            return ALL_VALUES.clone();
        }
    }



    public final boolean isIdle() {
        return state == DownloadStatus.IDLE;
    }

    public final void setIdle() {
        this.state = DownloadStatus.IDLE;
    }

    public final boolean isDownloading() {
        return state == DownloadStatus.DOWNLOADING;
    }

    public final void setDownloading() {
        this.state = DownloadStatus.DOWNLOADING;
    }

    public final boolean isDownloaded() {
        return state == DownloadStatus.DOWNLOADED;
    }

    public final void setDownloaded() {
        this.state = DownloadStatus.DOWNLOADED;
    }

    private boolean isFailed() {
        return state == DownloadStatus.FAILED;
    }

    public final void setFailed() {
        this.state = DownloadStatus.FAILED;
    }

}
