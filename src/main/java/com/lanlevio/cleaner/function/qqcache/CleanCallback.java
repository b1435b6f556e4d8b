/*
 * Receives a chat-app scan's results as they are found. type is the category number, such as 1 to
 * 7 in WxCleanManager.
 */
package com.lanlevio.cleaner.function.qqcache;

import com.lanlevio.cleaner.model.chat.FileEntry;

/**
 * Progress of a chat-app scan: one call per file found in a category, one when a category is
 * done, and one when all categories are. The calls may come from background threads.
 */
public interface CleanCallback {

    void onFileCleaned(int type, FileEntry fileEntry);

    void onCategoryFinished(int type);

    void onFinished();
}
