/*
 * Center-crops a bitmap to the requested size and redraws it as an octagon, cutting each corner
 * with a straight diagonal through a bitmap shader. The cut comes either from a fixed pixel size
 * or from a fraction of the shorter side, depending on the constructor used. equals, hashCode and
 * the disk cache key all derive from one key string.
 */
package com.lib.common.protected_;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class ShaderCornerTransformation extends BitmapTransformation {
    /**
     * the size of the cut corners, used when no fraction is set.
     */
    private int size;

    /*
    * 斜切比例：切角大小 = 短边 * 比例，最大为 0.5
    * */
    private float radiusFraction = 0.0f;

    public ShaderCornerTransformation(int size) {
        this.size = size;
    }

    /**
     * The fraction is clamped to 0.5 here as in drawCornerPath, so instances built with 0.8 and
     * 0.5 get the same key, matching their identical output.
     */
    private String key() {
        return "CustomTransformation(size=" + size + ", radiusFraction=" + Math.min(radiusFraction, 0.5f) + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(key().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ShaderCornerTransformation && key().equals(((ShaderCornerTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    public ShaderCornerTransformation(float radiusFraction) {
        this.radiusFraction = radiusFraction;
    }

    @Override
    protected Bitmap transform(@NonNull Context context,
                                     @NonNull BitmapPool pool,
                                     @NonNull Bitmap toTransform,
                                     int outWidth, int outHeight) {
        // The shader paints pixels at their own coordinates, so cropping first keeps the path and
        // the image the same size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int inWidth = bitmap.getWidth();
        int inHeight = bitmap.getHeight();

        // output image
        Bitmap outBitmap = pool.get(inWidth, inHeight, Bitmap.Config.ARGB_8888);
        // Alpha is required because the four corner triangles are never drawn and should stay
        // see-through.
        outBitmap.setHasAlpha(true);

        // canvas
        Canvas canvas = new Canvas(outBitmap);

        // paint
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(bitmapShader);

        drawCornerPath(canvas, paint, inWidth, inHeight);
        return outBitmap;
    }

    private void drawCornerPath(Canvas canvas, Paint paint, int x, int y) {
        int cutSize;
        // Fixed-size mode caps the cut at half the shorter side so opposite cuts cannot cross; for
        // example, size 40 on a 100x60 bitmap gives min(40, 30) = 30.
        if(radiusFraction == 0f)
        {
            cutSize = Math.min(size, Math.min(x, y) / 2);
        }
        else {
            if (radiusFraction > 0.5f) {
                radiusFraction = 0.5f;
            }
            // Fraction mode: 0.25 on a 100x60 bitmap cuts (int)(60 * 0.25) = 15 pixels from each
            // corner.
            cutSize = (int) (Math.min(x, y) * radiusFraction);
        }

        //create Path
        Path path = new Path();
        /*
        从左上角开始，顺时针
         */
        path.moveTo(0, cutSize);

        // Each edge runs between the points where the neighbouring diagonal cuts meet it, giving
        // eight vertices in all.
        path.lineTo(cutSize, 0);
        path.lineTo(x - cutSize, 0);
        path.lineTo(x, cutSize);

        path.lineTo(x, y - cutSize);
        path.lineTo(x - cutSize, y);
        path.lineTo(cutSize, y);
        path.lineTo(0, y - cutSize);

        path.close();

        //画
        canvas.drawPath(path, paint);
    }
}
