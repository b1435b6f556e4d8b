/*
 * Shares one file through a FileProvider content uri and the system chooser; failures are logged
 * and go no further.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareUtils {

    /**
     * Offers the file to other apps through the system chooser. The uri comes from the
     * FileProvider whose authority is the package name plus authoritySuffix. A null activity does
     * nothing.
     */
    public static void shareFile(Activity activity, File file, String mimeType, String authoritySuffix) {
        if (activity == null || file == null) {
            return;
        }
        try {
            Uri uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + authoritySuffix, file);
            Intent intent = new Intent(Intent.ACTION_SEND);
            // mimeType is used as given; a null type leaves the intent without a type.
            intent.setType(mimeType);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser asks the user for a target every time; a null title means the system's
            // default title.
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // IllegalArgumentException comes when the file lies outside the paths the provider
            // serves.
            e.printStackTrace();
        }
    }
}
