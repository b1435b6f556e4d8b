package com.lib.common.protected_;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * {@link ImageLoader} is an Image Loading framework Component, it delegates
 * the loading to {@link ImageLoaderImpl}, which internally depends on Glide.
 * <p>
 * Pay attention to the memory management. if you want to clear memory,
 * you should call {@link #clearMemory(Context)} whenever receive the
 * onLowMemory event.
 *
 */
public class ImageLoader {

    private static class SingletonHolder {
        private static final ImageLoader instance = new ImageLoader();
    }

    private ImageLoaderImpl imageLoaderImpl;

    private ImageLoader() {
        setImageLoaderImpl(new ImageLoaderImpl());
    }

    public static ImageLoader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * set the concrete {@link ImageLoaderImpl} that {@link ImageLoader}
     * delegates the loading requests to
     *
     * @param impl {@link ImageLoaderImpl}
     */
    public void setImageLoaderImpl(ImageLoaderImpl impl) {
        this.imageLoaderImpl = impl;
    }

    /**
     * show image into a image view
     *
     * @param context        context to start the load with
     * @param imageUrl       image url,
     * @param requestOptions request options for the loading request
     * @param view           the image view being loaded to
     */
    public void loadIntoView(Context context, String imageUrl,
                             RequestOptions requestOptions,
                             ImageView view) {
        imageLoaderImpl.loadIntoView(context, imageUrl, requestOptions, view);
    }

    /**
     * show image into a target, including but not limit to views
     *
     * @param context        context to start the load with
     * @param imageUrl       image url
     * @param requestOptions request options for the loading request
     * @param target         the target being loaded to, including but not limit to view
     */
    public void loadIntoTarget(Context context, String imageUrl,
                               RequestOptions requestOptions,
                               Target<Bitmap> target) {
        imageLoaderImpl.loadIntoTarget(context, imageUrl, requestOptions, target);
    }

    class BitmapLoadTask implements ObservableOnSubscribe<Bitmap> {

        private Context context;
        private String url;
        private RequestOptions options;
        ImageViewTarget<Bitmap> target;
        ObservableEmitter<Bitmap> emitter;

        public BitmapLoadTask(Context context, String url, RequestOptions options, ImageView view) {
            this.context = context;
            this.url = url;
            this.options = options;
            target = new ImageViewTarget<Bitmap>(view) {
                @Override
                protected void setResource(@Nullable Bitmap resource) {
                    if (emitter == null) {
                        return;
                    }
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (resource != null) {
                        view.setImageBitmap(resource);
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    if (emitter != null) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new NetworkErrorException());
                        }
                    }
                }
            };
        }

        @Override
        public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
            this.emitter = e;
            imageLoaderImpl.loadIntoTarget(this.context, this.url, this.options, this.target);
        }
    }

    /**
     * Loads the image into {@code view} and emits the loaded bitmap,
     * or a {@link NetworkErrorException} when the load fails.
     */
    public Observable<Bitmap> loadBitmap(Context context, String imageUrl, RequestOptions options, ImageView view) {
        return Observable.create(new BitmapLoadTask(context, imageUrl, options, view))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }
}
