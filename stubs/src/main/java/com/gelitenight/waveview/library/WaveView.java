/*
 * Stand-in for com.gelitenight.waveview.library.WaveView (gelitenight's WaveView), which is not
 * served by any registry: a view that fills its bounds with water up to a level, its surface drawn
 * as two sine waves (a paler one behind). Only what the callers use: the water level and wave
 * shift ratios (both animated by ObjectAnimator through their setters) and setShowWave.
 * The library draws through a bitmap shader and can clip to a circle; this one fills the view's
 * rectangle with two sine paths.
 */
package com.gelitenight.waveview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {

    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    private static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF");
    private static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#3CFFFFFF");

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    private boolean mShowWave;
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    private float mWaveShiftRatio;

    /**
     * Unlike the library's WaveView, which also has WaveView(Context) and a three-argument
     * constructor taking a style attribute, this stub has only this two-argument constructor. The
     * view can therefore be inflated from a layout file but not built with new WaveView(context).
     */
    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 is empty, 1 is full.
     */
    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    /**
     * Horizontal shift of the waves as a share of the view's width; going from 0 to 1 moves them
     * by one full wave length.
     */
    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (!mShowWave || width == 0 || height == 0) {
            return;
        }
        // The behind wave trails the front one by a quarter of a wave length.
        drawWave(canvas, width, height, mWaveShiftRatio + 0.25f, DEFAULT_BEHIND_WAVE_COLOR);
        drawWave(canvas, width, height, mWaveShiftRatio, DEFAULT_FRONT_WAVE_COLOR);
    }

    private void drawWave(Canvas canvas, int width, int height, float shiftRatio, int color) {
        float amplitude = height * DEFAULT_AMPLITUDE_RATIO;
        float waterLevel = height * (1f - mWaterLevelRatio);
        double angularFrequency = 2 * Math.PI / width;
        double phase = 2 * Math.PI * shiftRatio;
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x++) {
            float y = (float) (waterLevel + amplitude * Math.sin(x * angularFrequency + phase));
            mPath.lineTo(x, y);
        }
        mPath.lineTo(width, height);
        mPath.close();
        mPaint.setColor(color);
        canvas.drawPath(mPath, mPaint);
    }
}
