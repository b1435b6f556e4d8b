/*
 * Base screen for the notification prompts. onCreate binds views and passes the launch intent to
 * handleIntent. handleIntent reads the subclass's extras, resets to the content layout, fills text
 * and icon through abstract hooks and requests two native ads. A tap on tv_action shows the
 * loading text and animation; when the animation ends, showResultPage swaps to the result layout
 * with the subclass's result text. A re-delivered intent takes the same handleIntent path, and
 * both ad presenters follow the activity's pause, resume and destroy.
 */
package app.notify.result;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneClickListener;
import com.lib.common.base.BaseActivity;
import com.to.base.common.ScreenUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.ExtendedStatusCodes;

import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdPresenter;

public abstract class NotifyResultActivity extends BaseActivity implements ExtendedStatusCodes, View.OnClickListener {
    protected static final String APP_NAME_EXTRA_KEY = "intent_key_app_name";

    ImageView iconView;
    TextView contentText;
    FrameLayout adLayout;
    ConstraintLayout contentLayout;
    ConstraintLayout resultLayout;
    TextView resultText;
    LottieAnimationView animationView;
    TextView topText;
    TextView bottomText;
    FrameLayout secondaryAdLayout;

    /**
     * Primary ad view from onAdViewReady, kept so attachAdView can place it.
     */
    private View adView;
    /**
     * Set once the primary ad view is in adLayout and never reset. After that, later primary ad
     * views are not attached during this activity's life.
     */
    private boolean adShown = false;
    /**
     * Kept after onAdLoaded so lifecycle calls can be forwarded; null until an ad loads.
     */
    private NativeAdPresenter primaryAdHolder;
    private NativeAdPresenter secondaryAdHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify;
    }

    private void showResultPage() {
        topText.setVisibility(View.INVISIBLE);
        bottomText.setVisibility(View.INVISIBLE);
        animationView.setVisibility(View.GONE);
        // The subclass hook runs at the end of the animation, so it sees state gathered while the
        // animation played.
        setResultText(resultText);
        contentLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

        // Second call site for the primary ad; it does nothing if the view is already attached or
        // not yet ready.
        attachAdView();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            finish();
            overridePendingTransition(0, R.anim.anim_alpha_out);
        } else if (id == R.id.tv_action) {
            topText.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.VISIBLE);
            // The subclass picks the animation asset and starts playback, and may start its own
            // background work here.
            setupAnimation(animationView);

            // A new listener is added on each tap. Its end callback is the only path to the result
            // page.
            animationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    showResultPage();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
        // Views must be bound first because handleIntent and the subclass hooks write into them.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (animationView != null) {
            // Removing the listeners stops a still-running animation from calling showResultPage
            // after the activity is destroyed.
            animationView.removeAllAnimatorListeners();
        }
        if (primaryAdHolder != null) {
            primaryAdHolder.onDestroy();
        }
        if (secondaryAdHolder != null) {
            secondaryAdHolder.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With SINGLE_TOP launches, a new prompt reuses this instance and restarts from the
        // content layout with fresh extras and ad requests.
        handleIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (primaryAdHolder != null) {
            primaryAdHolder.onPause();
        }
        if (secondaryAdHolder != null) {
            secondaryAdHolder.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (primaryAdHolder != null) {
            primaryAdHolder.onResume();
        }
        if (secondaryAdHolder != null) {
            secondaryAdHolder.onResume();
        }
    }

    private void bindViews() {
        iconView = findViewById(R.id.iv_icon);
        contentText = findViewById(R.id.tv_content);
        adLayout = findViewById(R.id.ad_layout);
        contentLayout = findViewById(R.id.cl_content);
        resultLayout = findViewById(R.id.cl_result);
        resultText = findViewById(R.id.tv_result);
        animationView = findViewById(R.id.lottie_animation);
        topText = findViewById(R.id.tv_top);
        bottomText = findViewById(R.id.tv_bottom);
        secondaryAdLayout = findViewById(R.id.ad_layout_1);

        findViewById(R.id.tv_action).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }


    private void handleIntent(Intent intent) {
        // Extras are read first because subclass hooks such as setContentText and loadIcon use the
        // values stored here.
        readIntentExtras(intent);

        contentLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        setLoadingText(topText);
        setContentText(contentText);
        loadIcon(iconView);

        loadSecondaryNativeAd();

        loadNativeAd();
    }

    private void loadNativeAd() {
        AdSlot2 slot2 = new AdSlot2.Builder()
                .setSlotId(AdScene.NATIVE_EXTERNAL2.getAdSceneId())
                .setSceneName(AdScene.NATIVE_EXTERNAL2.getAdSceneDesc())
                .setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(48.0F)), 0)
                .setMaxCount(7)
                .build();
        AdManager.getInstance().loadNativeAd(this, slot2, new AdSceneClickListener(AdScene.NATIVE_EXTERNAL) {
            @Override
            public void onAdLoaded(NativeAdPresenter nativeAd, AdTraceInfo traceInfo, boolean isFromPool) {
                // Stored before show so onPause, onResume and onDestroy reach the loaded
                // presenter.
                primaryAdHolder = nativeAd;
                primaryAdHolder.show(NotifyResultActivity.this);
            }

            // Failures are ignored, and adLayout keeps whatever state the layout gave it.
            @Override
            public void onAdFailed(AdError2 adError) {
            }

            @Override
            public void onAdViewReady(View view) {
                super.onAdViewReady(view);

                // The view is kept even if it arrives before the result page; attachAdView places
                // it at once when adLayout is bound.
                adView = view;
                attachAdView();
            }

            @Override
            public void onAdShown(View view) {
            }
        });
    }

    private void attachAdView() {
        // adLayout is null when the inflated layout has no ad_layout view; in that case nothing is
        // attached.
        if (adView != null && !adShown && adLayout != null) {
            adLayout.removeAllViews();
            adLayout.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adLayout.setVisibility(View.VISIBLE);
            adShown = true;
        }
    }

    private void loadSecondaryNativeAd() {
        AdSlot2 adSlot2 =
                new AdSlot2.Builder()
                        .setSlotId(AdScene.NATIVE_EXTERNAL.getAdSceneId())
                        .setSceneName(AdScene.NATIVE_EXTERNAL.getAdSceneDesc())
                        .setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(48.0F)), 0)
                        .setMaxCount(7)
                        .build();
        AdManager.getInstance().loadNativeAd(this, adSlot2, new AdSceneClickListener(AdScene.NATIVE_EXTERNAL) {
            @Override
            public void onAdLoaded(NativeAdPresenter nativeAd, AdTraceInfo traceInfo, boolean isFromPool) {
                secondaryAdHolder = nativeAd;
                secondaryAdHolder.show(NotifyResultActivity.this);
            }

            @Override
            public void onAdFailed(AdError2 adError) {
            }

            @Override
            public void onAdViewReady(View view) {
                super.onAdViewReady(view);

                // Unlike the primary slot there is no shown flag, so each ready view replaces the
                // one before it.
                if (secondaryAdLayout != null) {
                    secondaryAdLayout.removeAllViews();
                    secondaryAdLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    secondaryAdLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdShown(View view) {
            }
        });
    }

    /**
     * Called by showResultPage once the animation ends.
     */
    abstract void setResultText(TextView resultText);

    /**
     * First hook in handleIntent, before the layouts are reset; implementations store extras for
     * the later hooks.
     */
    abstract void readIntentExtras(Intent intent);

    abstract void loadIcon(ImageView iconView);

    abstract void setLoadingText(TextView topText);

    abstract void setContentText(TextView contentText);

    /**
     * Called on each action-button tap, before the end listener is added.
     */
    abstract void setupAnimation(LottieAnimationView animationView);
}
