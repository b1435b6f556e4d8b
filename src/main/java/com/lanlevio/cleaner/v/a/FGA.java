/*
 * Shows a guide screen where a finger image slides toward a button, and the button turns selected
 * as the finger arrives. The cycle repeats every second until the user taps anywhere. initData
 * puts the app name into the description and starts the animation. The animator's listener and a
 * main-looper Handler share hideSelectedRunnable, and onDestroy removes that runnable and cancels
 * the animator so neither touches the views afterwards.
 */
package com.lanlevio.cleaner.v.a;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lib.common.base.BaseActivity;
import com.to.base.common.ScreenUtils;

/**
 * 指引页：手指动画提示点击按钮
 */
public class FGA extends BaseActivity {

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.iv_finger)
    ImageView mIvFinger;
    @BindView(R.id.iv_btn)
    ImageView mIvBtn;

    private ObjectAnimator animator;

    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread and can change the
     * button state.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideSelectedRunnable = new Runnable() {
        @Override
        public void run() {
            // Marks the button selected; it is posted 500 ms after each cycle starts.
            mIvBtn.setSelected(true);
        }
    };

    private void startFingerAnimation() {
        // The keyframes -20dp, 0, 0 spread over 1000 ms move the finger during roughly the first
        // half of each cycle and hold it still for the rest. This matches the 500 ms delay before
        // the button is selected.
        animator = ObjectAnimator.ofFloat(mIvFinger, "translationX", -ScreenUtils.dp2px(20.0F), 0.0F, 0.0F);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                handler.postDelayed(hideSelectedRunnable, 500);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Each repeat clears the selection first, so the button looks unselected while the
                // finger moves and selected once it stops.
                mIvBtn.setSelected(false);
                handler.postDelayed(hideSelectedRunnable, 500);
            }
        });
        animator.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        //置于最前面
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.moveTaskToFront(getTaskId(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable keeps it from running after the activity is destroyed.
        handler.removeCallbacks(hideSelectedRunnable);
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }

    @OnClick(R.id.root_view)
    public void onPageClick() {
        // A tap anywhere on the root view closes the guide, with the transition set right after
        // finish.
        finish();
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_acc_result_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_guide;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String appName = getString(R.string.app_name);
        mTvDesc.setText(getString(R.string.free_guide_desc, appName));
        startFingerAnimation();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, FGA.class);
        activity.startActivity(intent);
    }
}
