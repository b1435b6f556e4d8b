/*
 * Describes the WeChat cleaning entry: a fixed type code 1, a title from string resources, and a
 * fixed app name.
 */
package com.lanlevio.cleaner.model.chat;

import android.content.Context;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.qqcache.CleanCallback;
import com.lanlevio.cleaner.function.qqcache.WxCleanManager;

public class WeChatEntry extends CleanModel {

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    @Override
    public String getAppName() {
        return "微信";
    }

    /**
     * Starts the clean on the WxCleanManager singleton with the callback. The callback is passed
     * straight through rather than stored.
     */
    @Override
    public void setListener(CleanCallback callback) {
        WxCleanManager.getInstance().startClean(callback);
    }

}
