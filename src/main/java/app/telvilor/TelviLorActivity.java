/*
 * Plays a network speed-up animation and then shows a result fragment, first showing an
 * interstitial ad if one has loaded. setup reads the entry source, requests the interstitial, and
 * posts the native ad width. It then plays either the full optimizing sequence, the first time in
 * the process (tracked by a static flag), or a short finish animation on later visits. In the
 * optimizing sequence, the measured bandwidth and a random percentage count up while three icons
 * spin. When the last icon stops, the screen either shows a toast and closes (no bandwidth) or
 * calls finishOrShowResult(true). Once the result has been shown, finish opens NFActivity with the
 * entry type.
 */
package app.telvilor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneLaunchHandler;
import com.lanlevio.cleaner.function.model.AdSlotConfig;
import com.lanlevio.cleaner.function.model.ValueHolder;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.speed.NetSpeedDetector;
import com.lanlevio.cleaner.v.a.ad.NFActivity;
import com.lanlevio.cleaner.view.page.guide.SGM;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;
import com.to.base.common.ScreenUtils;
import com.to.base.common.LogUtils;
import com.lib.common.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.interstitial.InterstitialAdPresenter;
import sdk.core.action.AdReporter;

public class TelviLorActivity extends BaseActivity {
    private static final AdScene adScene = AdScene.NATIVE_EXTERNAL;
    TextView speedText;
    /**
     * Bandwidth read when the optimizing sequence starts; a value of zero or below makes the last
     * icon's end show the failure toast and close the screen.
     */
    private int netSpeed;
    TextView percentText;
    /**
     * Set only when the interstitial loads; while it is non-null, finishOrShowResult shows the ad
     * and leaves the result to onAdClosed.
     */
    private InterstitialAdPresenter adView;
    ViewGroup optimizingLayout;
    LottieAnimationView optimizingAnimation;
    ViewGroup finishLayout;
    LottieAnimationView finishAnimation;
    TextView bestStatusText;
    TextView tipText1;
    TextView tipText2;
    TextView tipText3;
    ImageView statusIcon1;
    ImageView statusIcon2;
    ImageView statusIcon3;
    CommonHeaderView toolBar;
    /**
     * Splash source taken from the intent; it picks the outside or internal ad scenes and is
     * passed to SGM and NFActivity.
     */
    private int entryType;
    /**
     * Set by showResult; leaving before then, through the back icon or a failed check, closes
     * without opening NFActivity.
     */
    private boolean resultShown;
    /** Whether the result waiting for the interstitial to close has a speed figure. */
    private boolean hasNetSpeed;
    /**
     * Static, so it stays set across instances; every opening after the first plays only the
     * finish animation.
     */
    private static boolean optimizedOnce;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_optimize;
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TelviLorActivity.class));
    }

    public static void startNewTask(Context context) {
        Intent intent = new Intent(context, TelviLorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        if (resultShown) {
            NFActivity.startWithExtra(this, entryType);
        }
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setup();
    }

    public void showResult(boolean hasNetSpeed) {
        resultShown = true;
        // Both layouts are hidden so only the fragment placed in fl_result remains visible.
        optimizingLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);
        String title;
        CharSequence subtitle;
        if (hasNetSpeed) {
            title = getString(R.string.net_opt_result_title);
            // Reads the final texts the counters left in the speed and percent views, so this
            // branch only makes sense after the optimizing animation has run.
            subtitle = Html.fromHtml(getString(R.string.net_opt_result_subtitle, speedText.getText().toString(), percentText.getText().toString()));
        } else {
            title = getString(R.string.net_opt_result_title_2);
            subtitle = getString(R.string.net_opt_result_subtitle_2);
        }
        CommonCleanResultFragment fragment = CommonCleanResultFragment.newInstance(title, subtitle, SplashIntents.isValidSource(entryType) ? AdScene.NATIVE_OUTSIDE : AdScene.NATIVE_INTERNAL, 4);
        // commitAllowingStateLoss lets the transaction go through when this runs from the ad-close
        // callback after the activity state may already have been saved.
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.anim_acc_result_in, R.anim.anim_acc_result_out).replace(R.id.fl_result, fragment).commitAllowingStateLoss();
        StatEventBuilder.create("show_network_improve_result").send();
        EventBus.getDefault().post(new ValueHolder("key_entry_main_other"));
        LogUtils.debug("FuncGuideDialog", "功能完成", "key_entry_main_other");
    }

    public static void startWithType(Activity activity, int splashFrom) {
        Intent intent = new Intent(activity, TelviLorActivity.class);
        SplashIntents.putSplashFrom(intent, splashFrom);
        activity.startActivity(intent);
    }

    private void setup() {
        // Read before loadAd, which chooses its ad slot from it.
        entryType = SplashIntents.getSplashFrom(getIntent());
        findViews();
        toolBar.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                super.onLeftClick(view);
                finish();
            }
        });
        // Requested at start so the interstitial has the length of the animation to load; if it
        // has not loaded by then, the result is shown directly.
        loadAd();
        showNativeAd();
        if (optimizedOnce) {
            showFinishAnimation();
        } else {
            optimizedOnce = true;
            startOptimizeAnimation();
        }
        SGM.onShowPage(entryType);
    }

    private void loadAd() {
        // A valid entry source selects the outside interstitial scene; any other value selects the
        // internal one.
        AdSlot2 adSlot = SplashIntents.isValidSource(entryType) ?
                new AdSlot2.Builder().setSceneName(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneDesc())
                        .setSlotId(AdScene.INTERACTION_VIDEO_OUTSIDE.getAdSceneId()).build() :
                new AdSlot2.Builder().setSceneName(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneDesc())
                        .setSlotId(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId()).build();
        AdManager.getInstance().showAdWithListener(this, adSlot, new AdSceneLaunchHandler() {
            @Override
            public void onAdLoaded(InterstitialAdPresenter p, AdTraceInfo traceInfo, boolean cacheHit) {
                // Only stored here; the ad is shown later by finishOrShowResult.
                adView = p;
            }

            @Override
            public void onAdShow(AdTraceInfo tracingInfo) {
                AdReporter.getInstance().onAdShown();
                SGM.onShowAd(entryType);
            }

            @Override
            public void onAdClosed(AdTraceInfo tracingInfo) {
                super.onAdClosed(tracingInfo);
                // Uses the flag finishOrShowResult stored just before showing the ad.
                showResult(hasNetSpeed);
            }

            @Override
            public void onAdError(AdError2 adError, AdTraceInfo traceInfo) {
            }
        });
    }

    private void findViews() {
        toolBar = (CommonHeaderView) findViewById(R.id.tool_bar);
        optimizingLayout = (ViewGroup) findViewById(R.id.lay_net_optimizing);
        optimizingAnimation = (LottieAnimationView) findViewById(R.id.lottie_net_opt);
        tipText1 = (TextView) findViewById(R.id.tv_tips_1);
        tipText2 = (TextView) findViewById(R.id.tv_tips_2);
        tipText3 = (TextView) findViewById(R.id.tv_tips_3);
        statusIcon1 = (ImageView) findViewById(R.id.iv_status_1);
        statusIcon2 = (ImageView) findViewById(R.id.iv_status_2);
        statusIcon3 = (ImageView) findViewById(R.id.iv_status_3);
        speedText = (TextView) findViewById(R.id.tv_cur_speed_v);
        percentText = (TextView) findViewById(R.id.tv_opt_expect_v);
        finishLayout = (ViewGroup) findViewById(R.id.lay_finish);
        finishAnimation = (LottieAnimationView) findViewById(R.id.lottie_finish);
        bestStatusText = (TextView) findViewById(R.id.tv_best_status);
    }

    public void finishOrShowResult(boolean hasNetSpeed) {
        if (adView != null) {
            // Stored before tryShowAd because onAdClosed reads it to build the result text.
            this.hasNetSpeed = hasNetSpeed;
            adView.tryShowAd(this);
        } else {
            showResult(hasNetSpeed);
        }
    }

    private void showNativeAd() {
        // Native ad width is the screen width minus a 32 dp margin, converted to pixels.
        final int width = ScreenUtils.screenWidth - ScreenUtils.dp2px(32.0f);
        EventBus.getDefault().post(new AdSlotConfig(adScene, width));
    }

    private void showFinishAnimation() {
        optimizingLayout.setVisibility(View.INVISIBLE);
        finishLayout.setVisibility(View.VISIBLE);
        finishAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once the finish animation ends, the best-status text fades in over 250 ms, and
                // then the result is shown without a speed figure.
                ObjectAnimator anim = ObjectAnimator.ofFloat(bestStatusText, View.ALPHA, 0, 1).setDuration(250);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        finishOrShowResult(false);
                    }
                });
                anim.start();
            }
        });
        finishAnimation.playAnimation();
    }

    private void startOptimizeAnimation() {
        optimizingLayout.setVisibility(View.VISIBLE);
        finishLayout.setVisibility(View.INVISIBLE);
        optimizingAnimation.playAnimation();
        // Repeat counts of 2, 4 and 6 mean 3, 5 and 7 turns of 800 ms, so the icons stop at 2.4 s,
        // 4.0 s and 5.6 s; the last one stops after the 4 s counters have finished.
        statusIcon1.startAnimation(createRotateAnimation(2, tipText1, statusIcon1, false));
        statusIcon2.startAnimation(createRotateAnimation(4, tipText2, statusIcon2, false));
        statusIcon3.startAnimation(createRotateAnimation(6, tipText3, statusIcon3, true));
        this.netSpeed = (int) NetSpeedDetector.getInstance().getBandwidthKbps();
        int finish_net_speed = this.netSpeed;
        ValueAnimator animator1 = ValueAnimator.ofInt(0, finish_net_speed).setDuration(4000);
        animator1.addUpdateListener(valueAnimator -> {
            int speed = (int) valueAnimator.getAnimatedValue();
            // The value is in kbps; above 8192 it is shown as speed/8192 (for example 20000 → 2.44
            // → 2.4 after ROUND_DOWN), otherwise as speed/8 (for example 4000 → 500.0).
            if (speed > 1024 * 8) {
                float mb = BigDecimal.valueOf(speed / (1024f * 8)).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                speedText.setText(getString(R.string.net_speed_2, String.valueOf(mb)));
            } else {
                float kb = BigDecimal.valueOf(speed / 8f).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
                speedText.setText(getString(R.string.net_speed_1, String.valueOf(kb)));
            }
        });
        // Random percentage in the range 20 to 49 inclusive.
        int optPercent = new Random().nextInt(30) + 20;
        ValueAnimator animator2 = ValueAnimator.ofInt(0, optPercent).setDuration(4000);
        animator2.addUpdateListener(valueAnimator -> {
            int percent = (int) valueAnimator.getAnimatedValue();
            percentText.setText(percent + "%");
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        // Both counters accelerate together and reach their final values at 4000 ms.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.start();
        LogUtils.debug(tag, finish_net_speed, optPercent);
    }

    private Animation createRotateAnimation(int repeatCount, TextView textView, ImageView imageView, boolean isLastAnimation) {
        // One full turn about the icon's centre, at a constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(repeatCount);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // When an icon stops, its tip text and icon become fully opaque and the icon
                // switches to the done drawable.
                textView.setAlpha(1f);
                imageView.setImageResource(R.drawable.ic_speedup_done);
                imageView.setAlpha(1f);
                // Only the third icon, which stops last, moves the screen on.
                if (isLastAnimation) {
                    if (TelviLorActivity.this.netSpeed <= 0) {
                        ToastUtils.showToast("检查网络失败");
                        finish();
                    } else {
                        finishOrShowResult(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return rotateAnimation;
    }

    @Override
    protected View getStatusBarTarget() {
        return toolBar;
    }
}
