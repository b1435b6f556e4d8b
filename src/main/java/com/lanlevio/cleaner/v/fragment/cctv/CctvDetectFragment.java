/*
 * Hosts a Lottie animation and, when the animation ends, asks the host CctvDetectActivity to show
 * its result. The start, cancel and repeat callbacks do nothing.
 */
package com.lanlevio.cleaner.v.fragment.cctv;

import android.animation.Animator;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.CctvDetectActivity;
import com.lib.common.base.BaseBitmapFragment;

public class CctvDetectFragment extends BaseBitmapFragment {

    @BindView(R.id.lottie_animation)
    LottieAnimationView mLottieAnimationView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cctv_detect;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mLottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The cast requires the hosting activity to be a CctvDetectActivity, and
                // requireActivity throws if the fragment is no longer attached when the animation
                // ends.
                CctvDetectActivity activity = (CctvDetectActivity) requireActivity();
                activity.showResult();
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
