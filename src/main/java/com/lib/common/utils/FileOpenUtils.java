/*
 * Turns a file path into a content uri through FileProvider and starts a view intent, with the
 * MIME type guessed from the extension. A failed uri lookup or a missing viewer is logged and goes
 * no further.
 */
package com.lib.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class FileOpenUtils {

    /**
     * Opens a file in an app that can view it. The uri comes from the FileProvider whose authority
     * is the package name plus authoritySuffix (e.g. ".to.fileprovider"), and the MIME type from
     * the file extension (any type when unknown). Nothing happens when no app can open it.
     */
    public static void openFile(Context context, String path, String authoritySuffix) {
        File file = new File(path);
        try {
            Uri uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + authoritySuffix, file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, getMimeType(file));
            // Without this grant the receiving app cannot read the content uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Starting an activity from a context that is not an activity needs a new task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths or when the authority is unknown.
            e.printStackTrace();
        }
    }

    private static String getMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String type = null;
        if (dot >= 0) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type != null ? type : "*/*";
    }
}
