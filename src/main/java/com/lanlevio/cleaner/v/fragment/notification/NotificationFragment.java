/*
 * Hands control to the host NotificationManageActivity's showCleanFragment when the Lottie
 * animation ends. The listener is added in initView, and the cast requires the host to be a
 * NotificationManageActivity.
 */
package com.lanlevio.cleaner.v.fragment.notification;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.NotificationManageActivity;
import com.lib.common.base.BaseBitmapFragment;

public class NotificationFragment extends BaseBitmapFragment {
    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notification;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Only the end callback acts; the start, cancel and repeat callbacks are empty.
        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ((NotificationManageActivity) requireActivity()).showCleanFragment();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
