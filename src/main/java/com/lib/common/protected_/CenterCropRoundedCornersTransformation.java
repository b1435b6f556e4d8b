/*
 * Center-crops the source bitmap to the requested output size and then hands it to the inherited
 * rounded-corner drawing. The constructors only pass the radius, margin and optional corner type
 * through to the parent.
 */
package com.lib.common.protected_;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 裁切，并输出圆角图片
 */
public class CenterCropRoundedCornersTransformation extends RoundedCornersTransformation {
    public CenterCropRoundedCornersTransformation(int radius, int margin) {
        super(radius, margin);
    }

    public CenterCropRoundedCornersTransformation(int radius, int margin, CornerType cornerType) {
        super(radius, margin, cornerType);
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the parent rounds the corners of an image already cut to outWidth
        // by outHeight, rather than of the uncropped source.
        Bitmap newBitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return super.transform(context, pool, newBitmap, outWidth, outHeight);
    }
}
