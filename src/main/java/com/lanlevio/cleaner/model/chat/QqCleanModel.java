/*
 * CleanModel for QQ. It reports the QQ type id so that notifyChanged posts under the QQ key, takes
 * its title from a string resource, and starts the scan through the QqCacheCleaner singleton when
 * scan installs its listener.
 */
package com.lanlevio.cleaner.model.chat;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.qqcache.CleanCallback;
import com.lanlevio.cleaner.function.qqcache.QqCacheCleaner;

public class QqCleanModel extends CleanModel {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    @Override
    public int getType() {
        return CleanType.TYPE_QQ;
    }

    @Override
    public String getAppName() {
        return "QQ";
    }

    @Override
    public void setListener(CleanCallback listener) {
        // Starts scanning all QQ caches with this listener, so CleanModel.scan begins the
        // scan here.
        QqCacheCleaner.getInstance().scanAll(listener);
    }
}
