/*
 * Gives the app's channel name by passing the context straight to ChannelManager.resolveChannel.
 */
package com.lanlevio.cleaner.constant;

import android.content.Context;

import com.to.tosdk.ChannelManager;

public class ChannelUtil {

    public static String getChannel(Context context) {
        return ChannelManager.resolveChannel(context);
    }

}
