/*
 * Drives a ProgressBar from a CountDownTimer: startCountdown shows the bar and fills it in
 * proportion to elapsed time, setFinished stops the timer, jumps to the maximum and hides the bar
 * 100 ms later before calling back, and reset stops the timer and hides an empty bar. The timer is
 * also cancelled when the view leaves the window. Progress is scaled against the maximum read at
 * construction.
 */
package com.to.adsdk.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 显示闪屏的进度条，提供相关功能：
 * 1. 开始倒计时 {@link #startCountdown(int)}
 * 2. 重置 {@link #reset()}
 * 3. 结束 {@link #setFinished(FinishListener)}
 */
public class ToSplashProgressBar extends ProgressBar {
    private static final String TAG = "ToSplashProgressBar";
    private CountDownTimer countDownTimer;
    private int maxProgress;
    private int durationMs;

    public ToSplashProgressBar(Context context) {
        this(context, null);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToSplashProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The maximum is read once here, so changing it later with setMax does not change how the
        // countdown scales progress.
        cacheMaxProgress();
    }

    private void cacheMaxProgress() {
        this.maxProgress = getMax();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimer();
    }

    private void cancelTimer() {
        // No timer exists until startCountdown has run, so cancelling before that does nothing.
        if(this.countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 重置ProgressBar 到隐藏状态
     */
    public void reset() {
        this.durationMs = 0;
        cancelTimer();
        setProgress(0);
        setVisibility(GONE);
    }

    /**
     * 以给定的时长开始倒计时
     * @param durationMs 给定的时长，毫秒为单位
     */
    public void startCountdown(int durationMs) {
        // A zero duration is ignored and leaves the bar as it was; this also avoids dividing by
        // zero in onTick.
        if(durationMs == 0) {
            return;
        }
        this.durationMs = durationMs;
        setVisibility(VISIBLE);
        // Ticks come every 50 ms, so the bar advances in steps of about 50 ms.
        countDownTimer = new CountDownTimer(this.durationMs, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                long diff = ToSplashProgressBar.this.durationMs - millisUntilFinished;
                // Example: durationMs 3000, maxProgress 100, 1500 ms left gives diff 1500, and
                // 1500 / 3000 * 100 = 50.
                int progress = (int) ((float)diff / ToSplashProgressBar.this.durationMs * maxProgress);
                setProgress(progress);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    /**
     * 设置结束
     * @param finishListener 结束时的回调
     */
    public void setFinished(FinishListener finishListener) {
        // 进度条移动到最大位置
        cancelTimer();
        // Filling to the maximum first shows the bar as complete during the 100 ms before it
        // hides.
        setProgress(maxProgress);
        // 100 mills 之后 进度条隐藏
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
                if(finishListener != null) {
                    finishListener.onFinish2();
                }
            }
        }, 100);
    }

    public interface FinishListener {
        void onFinish2();
    }
}
