/*
 * Stand-in for com.fanjun.keeplive.service.LiveWallPaper of a customised build of fanjun's
 * KeepLive (not served by any registry): a live wallpaper, whose running service keeps the app's
 * process alive. This stand-in draws the image given to KeepLive, scaled to fill the screen, and
 * does nothing else.
 */
package com.fanjun.keeplive.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fanjun.keeplive.KeepLive;

public class LiveWallPaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ImageEngine();
    }

    private class ImageEngine extends Engine {

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder holder) {
            super.onSurfaceRedrawNeeded(holder);
            draw(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                draw(getSurfaceHolder());
            }
        }

        private void draw(SurfaceHolder holder) {
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                canvas.drawColor(Color.BLACK);
                int res = KeepLive.getWallpaperRes();
                Bitmap bitmap = res == 0 ? null : BitmapFactory.decodeResource(getResources(), res);
                if (bitmap != null) {
                    // Centre-crop: scale until both sides cover the canvas.
                    float scale = Math.max((float) canvas.getWidth() / bitmap.getWidth(),
                            (float) canvas.getHeight() / bitmap.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    matrix.postTranslate((canvas.getWidth() - bitmap.getWidth() * scale) / 2f,
                            (canvas.getHeight() - bitmap.getHeight() * scale) / 2f);
                    canvas.drawBitmap(bitmap, matrix, null);
                    bitmap.recycle();
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
