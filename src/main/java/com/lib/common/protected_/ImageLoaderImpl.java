/*
 * Starts Glide bitmap loads from a URL into either an ImageView or a generic Target, after
 * checking that the Context can still host a load. Both load methods follow the same sequence:
 * context check, bitmap request for the URL, optional options, then into. A failed check logs an
 * error and skips the load with no callback to the caller.
 */
package com.lib.common.protected_;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoaderImpl {

    private final static String TAG = "ImageLoader";

    /**
     * Returns false, after logging, for a null context or for an Activity that is destroyed or
     * finishing; any other Context passes.
     */
    private boolean isContextUsable(Context context) {
        if (context == null) {
            Log.e(TAG, "You cannot start a load on a null Context");
            return false;
        } else if (context instanceof Activity) {
            // isDestroyed exists only from API 17, so older devices fall through to the
            // isFinishing check alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
                Log.e(TAG, "You cannot start a load for a destroyed activity");
                return false;
            } else if (((Activity) context).isFinishing()) {
                Log.e(TAG, "You cannot start a load for a finishing activity");
                return false;
            }
        }
        return true;
    }

    public void loadIntoView(Context context, String imageUrl, RequestOptions requestOptions, ImageView imageView) {
        if (!isContextUsable(context)) {
            return;
        }

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(imageUrl);

        // Null options leave Glide's defaults in place; options must be applied before into, which
        // starts the request.
        if (requestOptions != null) {
            requestBuilder.apply(requestOptions);
        }

        requestBuilder.into(imageView);
    }

    public void loadIntoTarget(Context context, String imageUrl, RequestOptions requestOptions, Target<Bitmap> target) {
        if (!isContextUsable(context)) {
            return;
        }

        RequestBuilder<Bitmap> requestBuilder = Glide.with(context).asBitmap().load(imageUrl);

        if (requestOptions != null) {
            requestBuilder.apply(requestOptions);
        }

        requestBuilder.into(target);
    }


}
