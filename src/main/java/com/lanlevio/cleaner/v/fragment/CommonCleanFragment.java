/*
 * Runs the shared clean screen that subclasses feed through prepareClean, showRubbishSummary and
 * setTotalSize. From initView, a looping clean animation plays while a 2200 ms timer runs. The
 * finish animation and cleaned-size texts appear only once the timer has fired and setTotalSize
 * has reported data, whichever comes last. When the finish animation ends, a presented
 * interstitial is shown and its close ends the feature; with no ad the feature ends at once.
 * Ending asks the subclass to finish and posts a ValueHolder on the EventBus.
 */
package com.lanlevio.cleaner.v.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneLaunchHandler;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.ValueHolder;
import com.lib.common.anim.SimpleAnimatorListener;
import com.lib.common.base.BaseBitmapFragment;
import com.to.base.common.ScreenUtils;
import com.lib.common.utils.FileUtils;
import com.to.base.common.LogUtils;
import com.to.base.common.SharedPrefsWrapper;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.Random;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdPresenter;
import sdk.core.action.AdReporter;

public abstract class CommonCleanFragment extends BaseBitmapFragment {

    @BindView(R.id.lottie_clean)
    LottieAnimationView mCleanAnimation;
    @BindView(R.id.lottie_finish)
    LottieAnimationView mFinishAnimation;
    @BindView(R.id.tv_rubbish)
    TextView mTvRubbish;
    @BindView(R.id.tv_all_clean)
    TextView mTvAllClean;
    @BindView(R.id.tv_all_clean_desc)
    TextView mTvAllCleanDesc;
    @BindView(R.id.tv_rubbish_detail)
    TextView mTvCleanDetail;

    // minimum time the clean animation runs before the result may be shown
    private static final int FINISH_DELAY_MS = 2200;

    /**
     * Bytes cleaned in this run, set by setTotalSize and shown by showCleanResult.
     */
    private long totalSize;
    /**
     * Count-down animator made by setTotalSize; onDestroy cancels it and strips its listeners.
     */
    private ValueAnimator counterAnimator;
    /**
     * Time half of the gate in tryShowFinishAnimation; startCleaning resets it.
     */
    private boolean animationDone = false;
    /**
     * Data half of the same gate, set by setTotalSize and reset by startCleaning.
     */
    private boolean dataReady = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the ad callback presents an interstitial; null makes showAdOrFinish end the feature
     * directly.
     */
    private InterstitialAdPresenter loadedAd;

    /**
     * Runs FINISH_DELAY_MS after startCleaning and opens the time half of the gate.
     */
    private Runnable animationEndRunnable = new Runnable() {
        @Override
        public void run() {
            animationDone = true;
            tryShowFinishAnimation();
        }
    };

    public abstract void prepareClean();

    public abstract AdScene getAdScene();

    public abstract AdScene getFinishAdScene();

    public abstract String getFeatureName();

    public abstract void onFinishRequested();

    /**
     * onFinishRequested is skipped once the fragment has no activity, but the completion event and
     * log entry are still sent.
     */
    private void onFeatureFinished() {
        if (getActivity() != null) {
            onFinishRequested();
        }
        EventBus.getDefault().post(new ValueHolder(getFeatureName()));
        LogUtils.debug("FuncGuideDialog", "功能完成", getFeatureName());
    }

    /**
     * Called from both the timer and setTotalSize so whichever comes second triggers the swap;
     * until both flags are true it does nothing.
     */
    private void tryShowFinishAnimation() {
        if (animationDone && dataReady) {
            mTvAllCleanDesc.setVisibility(View.INVISIBLE);
            mTvAllClean.setVisibility(View.INVISIBLE);
            mCleanAnimation.setVisibility(View.INVISIBLE);
            mFinishAnimation.setVisibility(View.VISIBLE);
            mTvRubbish.setVisibility(View.INVISIBLE);
            mTvCleanDetail.setVisibility(View.INVISIBLE);
            mFinishAnimation.setProgress(0);
            mFinishAnimation.playAnimation();
            showCleanResult();
        }
    }

    /**
     * With an ad, the feature ends from onAdClose instead of here.
     */
    private void showAdOrFinish() {
        if (loadedAd != null) {
            loadedAd.tryShowAd(getActivity());
        } else {
            onFeatureFinished();
        }
    }

    /**
     * Flags are cleared before the timer is posted so a new run cannot reuse an earlier result.
     */
    private void startCleaning() {
        prepareClean();
        animationDone = false;
        dataReady = false;
        handler.postDelayed(animationEndRunnable, (long) FINISH_DELAY_MS);
        resetCleanAnimation();
    }

    private void loadAd() {
        final AdScene scene = getAdScene();
        AdSlot2 adSlot = new AdSlot2.Builder()
                .setSceneName(scene.getAdSceneDesc())
                .setSlotId(scene.getAdSceneId())
                .build();

        // onAdError leaves loadedAd unchanged, so without a presented ad the finish path ends the
        // feature directly.
        AdManager.getInstance().showAdWithListener(getActivity(), adSlot, new AdSceneLaunchHandler() {

            @Override
            public void onPresent(InterstitialAdPresenter ad, AdTraceInfo traceInfo, boolean succeeded) {
                loadedAd = ad;
            }

            @Override
            public void onAdError(AdError2 error, AdTraceInfo traceInfo) {

            }

            @Override
            public void onAdClose(AdTraceInfo traceInfo) {
                super.onAdClose(traceInfo);
                onFeatureFinished();
            }

            @Override
            public void onAdShow(AdTraceInfo traceInfo) {
                AdReporter.getInstance().reportAdShow();
            }
        });
    }

    private void resetCleanAnimation() {
        mCleanAnimation.setVisibility(View.VISIBLE);
        mFinishAnimation.setVisibility(View.INVISIBLE);
        mCleanAnimation.setProgress(0);
        mCleanAnimation.playAnimation();
    }

    private void postSceneEvent() {
        AdScene scene = getFinishAdScene();
        if (scene != null) {
            // The event carries the screen width less 32 dp.
            EventBus.getDefault().post(new AdSlotConfig(scene, ScreenUtils.screenWidth - ScreenUtils.dp2px(32)));
        }
    }

    private void showCleanResult() {
        // Both texts start at scale 0 and grow to full size over 300 ms.
        mTvAllClean.setScaleX(0);
        mTvAllClean.setScaleY(0);
        mTvAllCleanDesc.setScaleX(0);
        mTvAllCleanDesc.setScaleY(0);
        ViewCompat.animate(mTvAllClean)
                .scaleX(1)
                .scaleY(1)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();
        ViewCompat.animate(mTvAllCleanDesc)
                .scaleX(1)
                .scaleY(1)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .start();

        String hTotalSize = FileUtils.formatFileSize(totalSize);
        mTvAllClean.setText(Html.fromHtml(getString(R.string.clean_common_all_clean, hTotalSize)));
        // Running total across runs, kept in the cleaner_cache preferences; a missing key reads as
        // 0.
        long oldSaveMemory = SharedPrefsWrapper.getInstance("cleaner_cache").getLongOr("key_all_clean_size", 0L);
        // The percentage shown is a random whole number from 50 to 79.
        int rand = new Random().nextInt(30) + 50;
        String allSize = FileUtils.formatFileSize(totalSize + oldSaveMemory);
        mTvAllCleanDesc.setText(getString(R.string.clean_common_all_clean_desc, rand + "%", allSize));

        // Adds this run to the stored total: 5 MB stored plus 3 MB now saves and shows 8 MB.
        SharedPrefsWrapper.getInstance("cleaner_cache").setLong("key_all_clean_size", totalSize + oldSaveMemory);

        // tryShowFinishAnimation hid both texts; a zero size keeps the first hidden, and a zero
        // stored total keeps the description hidden too.
        if (this.totalSize > 0) {
            mTvAllClean.setVisibility(View.VISIBLE);
        }
        if (oldSaveMemory + totalSize > 0) {
            mTvAllCleanDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_clean;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (counterAnimator != null) {
            counterAnimator.cancel();
            counterAnimator.removeAllUpdateListeners();
            counterAnimator.removeAllListeners();
        }
    }

    @Override
    public void onDestroyView() {
        if (mFinishAnimation != null) {
            mFinishAnimation.removeAllAnimatorListeners();
        }
        // Removing the pending timer keeps it from touching views after they are unbound.
        handler.removeCallbacks(animationEndRunnable);
        super.onDestroyView();
    }

    protected void showRubbishSummary(String rubbishName, long rubbishSize) {
        mTvRubbish.setText(FileUtils.formatFileSize(rubbishSize));
        mTvCleanDetail.setText(rubbishName);
    }

    /**
     * Records the data half of the gate first; if the timer has already fired, the finish screen
     * shows at once and no count-down starts.
     */
    protected void setTotalSize(final long size) {
        this.totalSize = size;
        dataReady = true;
        tryShowFinishAnimation();
        if (animationDone) {
            return;
        }
        // The animated value rises to size, so size minus value counts the label down; for
        // 10485760 bytes, halfway shows 5.00MB.
        counterAnimator = ValueAnimator.ofInt((int) size);
        counterAnimator.setDuration(2000);
        counterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            DecimalFormat decimalFormat = new DecimalFormat("#0.00");

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Divides by 1024 × 1024, so the label is in binary megabytes with two decimals.
                float curSize = (size - value) / (1024f * 1024f);
                String sizeText = decimalFormat.format(curSize) + "MB";
                // Guards against updates arriving after the views are unbound.
                if (mTvRubbish != null) {
                    mTvRubbish.setText(sizeText);
                }
            }
        });
        counterAnimator.start();
        mTvCleanDetail.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Repeats up to 100 times so the clean animation keeps playing until the finish animation
        // replaces it.
        mCleanAnimation.setRepeatCount(100);
        mFinishAnimation.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the ad and finish step if the fragment is no longer active when the
                // animation ends.
                if (isFragmentActive()) {
                    showAdOrFinish();
                    mFinishAnimation.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Cleaning starts and the ad is requested together, so the ad can load while the clean
        // animation plays.
        startCleaning();
        loadAd();
        postSceneEvent();
        // The view takes focus so key events reach the listener below.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only for the back key's down event, consuming it; every other key
                // event is left unhandled.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
    }
}
