package com.to.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import sdk.lifecycle.ActivityStack;
import sdk.core.lifecycle.cache.DiskLruCache;

/**
 * Loads bitmaps from the memory cache, then the disk cache, then the network or a file, and hands
 * results to the handler. The target view and callback are per instance, so each call replaces
 * them and a later result goes to whichever were set last.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    /**
     * Starts as a reference to null so the handler's get() returns null instead of throwing before
     * any view is stored.
     */
    private WeakReference<ImageView> imageViewRef = new WeakReference<>(null);
    private LoadCallback callback;
    private String currentUrl;

    public interface LoadCallback {
        
        void onSuccess(Bitmap bitmap);

        
        void onFailure();
    }

    /**
     * Bounded at 10 MiB (10,485,760 bytes) by pixel byte count. A 1080×1920 ARGB_8888 bitmap takes
     * 8,294,400 bytes, so only one such image fits at a time.
     */
    private static LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Stays null if opening fails, so every use checks for null first.
     */
    private static DiskLruCache diskCache;

    static {
        // Opened once at class load, so ActivityStack.getApplication() must already return the
        // application then. Version 1, one value per entry, 50 MiB (52,428,800 bytes) limit.
        try {
            diskCache = DiskLruCache.open(getDiskCacheDir(ActivityStack
                    .getApplication(), "ImageLoader"), 1, 1, 50 * 1024 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries are keyed by the MD5 of the url rather than the url itself. A decoded hit is also
     * promoted into the memory cache.
     */
    private static Bitmap getBitmapFromDiskCache(final String url) {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        if (null != diskCache) {
            try {
                String md5Url = DeviceUtils.md5(url);
                DiskLruCache.Snapshot snapshot = diskCache.get(md5Url);
                if (snapshot != null) {
                    LogUtils.debug(TAG, "getBitmapFromDiskCache", "snapshot != null");
                    inputStream = snapshot.getInputStream(0);
                    // Decoded only when there is an entry: on a device decodeStream(null) answers
                    // null, but the host's BitmapFactory throws for it.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                LogUtils.debug(TAG, "getBitmapFromDiskCache", "bitmap", bitmap);
            } catch (IOException e) {
                LogUtils.error(TAG, "getBitmapFromDiskCache", e);
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (bitmap != null) {
                addBitmapToCache(url, bitmap);
            }
        }

        return bitmap;
    }

    
    /**
     * Checks memory, then disk, and never the network. A null or empty url returns null.
     */
    public static Bitmap getBitmapFromCache(final String url) {
        LogUtils.debug(TAG, "getBitmapFromCache", url);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            bitmap = getBitmapFromDiskCache(url);
            if (bitmap != null) {
                LogUtils.debug(TAG, "getBitmapFromCache", "diskLruCache");
                memoryCache.put(url, bitmap);
            }
        } else {
            LogUtils.debug(TAG, "getBitmapFromCache", "lruCache");
        }
        if (bitmap!=null)
            LogUtils.debug(TAG, "getBitmapFromCache", "bitmap size", bitmap.getByteCount());
        return bitmap;
    }

    
    /**
     * The first bitmap stored for a url wins; a later one for the same url is dropped. The get()
     * call also refreshes the entry's LRU position.
     */
    public static synchronized void addBitmapToCache(final String url, final Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }
        LogUtils.debug(TAG, "addBitmapToCache", url);
        if (memoryCache.get(url) == null) {
            memoryCache.put(url, bitmap);
        }
    }
    /**
     * Uses the external app cache when storage is mounted or not removable, unless
     * getExternalCacheDir() returns null. Otherwise it uses internal cache. The result is
     * <cache>/<uniqueName>.
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (null == context.getExternalCacheDir()) {
                cachePath = context.getCacheDir().getPath();
            } else {
                cachePath = context.getExternalCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }
    /**
     * Shared by all instances. preloadBitmap uses it so that a url already being preloaded is not
     * fetched twice.
     */
    private static List<String> loadingUrls = new ArrayList<>();
    /**
     * The cache is keyed by the plain url, so a hit returns whatever was stored for it, rounded or
     * not. The corner radius is 5dp.
     */
    public void displayRoundedImage(final ImageView iv, final String url) {
        currentUrl = url;
        Bitmap cachedBitmap = getBitmapFromCache(url);
        if (cachedBitmap != null) {
            iv.setImageBitmap(cachedBitmap);
            return;
        }
        // Held weakly so a pending download does not keep the view alive.
        imageViewRef = new WeakReference<>(iv);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = ImageLoader.toRoundedCorners(loadBitmap(url), ScreenUtils.dp2px(5.0F));
                
                // A failed load posts nothing, so the view keeps its current image.
                if (bitmap != null) {
                    Message msg = Message.obtain();
                    msg.obj = bitmap;
                    addBitmapToCache(url, bitmap);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    private static synchronized void addToDiskCache(final String url, final Bitmap bitmap) {
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return;
        }
        if (null != diskCache) {
            LogUtils.debug(TAG, "addToDiskCache", url);
            String md5Url = DeviceUtils.md5(url);
            DiskLruCache.Snapshot snapshot;
            OutputStream outputStream = null;
            try {
                snapshot = diskCache.get(md5Url);
                if (snapshot == null) {
                    DiskLruCache.Editor editor = diskCache.edit(md5Url);
                    if (editor != null) {
                        outputStream = editor.newOutputStream(0);
                        Bitmap.CompressFormat format;
                        // A url without "." makes substring(-1) throw. The catch below logs it and
                        // nothing is written. PNG ignores the quality value of 100.
                        String ext = url.substring(url.lastIndexOf("."));
                        if (".png".equalsIgnoreCase(ext)) {
                            format = Bitmap.CompressFormat.PNG;
                        } else {
                            format = Bitmap.CompressFormat.JPEG;
                        }
                        bitmap.compress(format, 100, outputStream);
                        editor.commit();
                        outputStream.close();
                    }
                } else {
                    // An entry already exists, so it is left as is and the snapshot stream is
                    // released.
                    snapshot.getInputStream(0).close();
                }
            } catch (Exception e) {
                Log.e(TAG, "addToDiskCache - " + e);
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            LogUtils.debug(TAG, "addToDiskCache done");
        }
    }

    public void displayImage(final ImageView iv, final String url) {
        currentUrl = url;
        Bitmap cachedBitmap = getBitmapFromCache(url);
        if (cachedBitmap != null) {
            iv.setImageBitmap(cachedBitmap);
            return;
        }
        imageViewRef = new WeakReference<>(iv);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = loadBitmap(url);
                if (bitmap != null) {
                    Message msg = Message.obtain();
                    msg.obj = bitmap;
                    addBitmapToCache(url, bitmap);
                    handler.sendMessage(msg);
                }
                
            }
        }.start();
    }

    
    /**
     * Fills both caches ahead of display. width and height only shape network decodes.
     */
    public void preloadBitmap(final String url, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (memoryCache.get(url) != null) {
            
            return;
        }
        
        if (loadingUrls.contains(url)) {
            return;
        }
        loadingUrls.add(url);
        LogUtils.debug(TAG, "preloadBitmapToCache", url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A disk hit is promoted into memory by getBitmapFromDiskCache itself.
                Bitmap bitmap = getBitmapFromDiskCache(url);
                if (bitmap == null) {
                    bitmap = loadBitmapSized(url, width, height);
                    if (bitmap != null) {
                        addBitmapToCache(url, bitmap);
                        addToDiskCache(url, bitmap);
                    }
                }
                loadingUrls.remove(url);
            }
        }).start();
    }

    /**
     * On a cache hit the callback runs synchronously on the caller's thread. On a miss a message
     * is always posted, so a failed load reaches onFailure.
     */
    public void displayImageWithCallback(final ImageView iv, final String url, LoadCallback callback) {
        currentUrl = url;
        this.callback = callback;
        Bitmap cachedBitmap = getBitmapFromCache(url);
        if (cachedBitmap != null) {
            iv.setImageBitmap(cachedBitmap);
            if (this.callback != null) {
                this.callback.onSuccess(cachedBitmap);
            }
            return;
        }
        imageViewRef = new WeakReference<>(iv);
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = loadBitmap(url);
                Message msg = Message.obtain();
                msg.obj = bitmap;
                addBitmapToCache(url, bitmap);
                handler.sendMessage(msg);
            }
        }.start();
    }

    public void loadBitmapWithCallback(final String url, LoadCallback callback) {
        currentUrl = url;
        this.callback = callback;
        Bitmap cachedBitmap = getBitmapFromCache(url);
        if (cachedBitmap != null) {
            if (this.callback != null) {
                this.callback.onSuccess(cachedBitmap);
            }
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                final Bitmap bitmap = loadBitmap(url);
                Message msg = Message.obtain();
                msg.obj = bitmap;
                addBitmapToCache(url, bitmap);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Only HTTP 200 is decoded; any other code returns null. Any Throwable, including running out
     * of memory, also returns null. The connect timeout is 5 s.
     */
    private Bitmap getNetworkBitmap(String path, int width, int height) {
        Bitmap bmp = null;
        InputStream inStream = null;
        try {
            URL url = new URL(path);
            final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            int retCode = conn.getResponseCode();
            LogUtils.debug(TAG, width, height, "retCode = " + retCode, "url = " + path);
            if (conn.getResponseCode() == 200) {
                inStream = conn.getInputStream();
                if (width > 0 && height > 0) {
                    // decode bounds first, then decode scaled down to the requested size
                    byte[] data = readStream(inStream);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    options.inSampleSize = calculateSampleSize(options, width, height);
                    options.inJustDecodeBounds = false;
                    bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } else {
                    bmp = BitmapFactory.decodeStream(inStream);
                }
                conn.disconnect();
                LogUtils.debug(TAG, "getNetworkBitmap", bmp, path);
            }
        } catch (Throwable e) {
            LogUtils.error(TAG, "getNetworkBitmap", e);
            e.printStackTrace();
            return null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /**
     * callback must be non-null when the url is cached. On a miss a failed load posts nothing, so
     * onFailure is never called. round is in pixels.
     */
    public void loadRoundedBitmapWithCallback(final String url, float round, LoadCallback callback) {
        currentUrl = url;
        this.callback = callback;
        Bitmap cachedBitmap = getBitmapFromCache(url);
        if (cachedBitmap != null) {
            this.callback.onSuccess(cachedBitmap);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                Bitmap bitmap = ImageLoader.toRoundedCorners(loadBitmap(url), round);
                
                if (bitmap != null) {
                    Message msg = Message.obtain();
                    msg.obj = bitmap;
                    addBitmapToCache(url, bitmap);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Bound to the looper of the thread that constructs this ImageLoader. Create instances on the
     * main thread so setImageBitmap runs there. callback and the view are read when the message is
     * delivered.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Bitmap bitmap = (Bitmap) msg.obj;
            if (bitmap == null) {
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                if (imageViewRef.get() != null) {
                    imageViewRef.get().setImageBitmap(bitmap);
                }
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            }
        }
    };
    /**
     * A size of 0×0 disables sampling and decodes at full size.
     */
    public Bitmap loadBitmap(String path) {
        return loadBitmapSized(path, 0, 0);
    }

    /**
     * Blocking; call it off the main thread. Any path starting with "http" (https included) goes
     * to the network; anything else is treated as a file path.
     */
    public Bitmap loadBitmapSized(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bmp;
        if (path.startsWith("http")) {
            bmp = getNetworkBitmap(path, width, height);
        } else {
            bmp = FileUtils.decodeBitmapFile(path);
        }
        return bmp;
    }


    /**
     * Reads to end of stream in 1 KB chunks and closes the input.
     */
    private byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        outStream.close();
        return outStream.toByteArray();

    }

    /**
     * Uses the larger of the two size ratios. For 4000×3000 requested at 1000×1000, the ratios are
     * 3 and 4, giving 4 and a 1000×750 result. The decoder rounds other values down to a power of
     * two, so 3 acts as 2.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        if ((reqWidth > 0 && reqHeight > 0 && height > reqHeight) || width > reqWidth) {
            int halfH = height / reqHeight;
            int halfW = width / reqWidth;
            sampleSize = halfH > halfW ? halfH : halfW;
        }
        LogUtils.debug(TAG, "getBitmapSampleSize", sampleSize);
        return sampleSize;
    }

    /**
     * Returns a new ARGB_8888 copy with transparent rounded corners. The input is left untouched,
     * and null in gives null out. roundPx is in pixels.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float roundPx) {
        if (bitmap == null) {
            return null;
        }

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha matters here. The colour is just the mask that SRC_IN keeps.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPxs = roundPx;

        paint.setAntiAlias(true);
        // Clears to transparent so pixels outside the rounded mask stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPxs, roundPxs, paint);

        // SRC_IN keeps source pixels only where the mask was already drawn, so the round rect must
        // be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
