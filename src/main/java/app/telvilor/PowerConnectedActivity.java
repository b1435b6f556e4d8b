/*
 * Shows a charging page over the lock screen with the battery percentage, an estimate of minutes
 * until full, a speed-up animation and two native ads. onCreate sets the lock-screen window
 * options, binds the views, then initialize reads the battery capacity, registers a receiver for
 * battery, unplug and screen-off broadcasts, and starts both ad loads. Each battery broadcast
 * stores level, scale, charge ratio and a charge-rate base that updateChargeText shares to build
 * the estimate text. Pressing speed-up plays an animation whose end swaps the ball animation, tags
 * the speed-up view so estimates shrink by a tenth, and reveals the full-screen ad. Unplugging,
 * screen off or a right swipe past a third of the width finishes the page.
 */
package app.telvilor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneClickListener;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.view.page.guide.SGM;
import com.lib.common.base.BaseActivity;
import com.lib.common.utils.ClickLimiter;
import com.to.base.common.LogUtils;
import com.lib.common.utils.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.SdkMarker;

import app.config.ConfigAccessor;
import app.config.RuleConfig;
import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdPresenter;

public class PowerConnectedActivity extends BaseActivity implements View.OnTouchListener, SdkMarker, View.OnClickListener {


    private float downX;
    private float lastX;
    /**
     * Capacity in mAh from readBatteryCapacity, or 3000 when that lookup throws.
     */
    private double batteryCapacity;
    /**
     * Raw level from the latest battery broadcast; updateChargeText compares it with scale to
     * detect a full battery.
     */
    private int lastLevel;
    private int scale;
    /**
     * level / scale as a fraction from 0 to 1, used for the remaining charge.
     */
    private float batteryRatio;

    ConstraintLayout rootLayout;
    TextView rechargingDescText;
    TextView batteryLevelText;
    TextView speedupButton;
    LottieAnimationView ballAnimation;
    LottieAnimationView speedupAnimation;
    FrameLayout slideLayout;
    FrameLayout adLayout;
    FrameLayout fullAdLayout;
    TextView titleText;
    TextView fullTipsText;
    TextView speedupSubtitle;

    /**
     * Presenter for the top banner ad.
     */
    private NativeAdPresenter adHolder;
    /**
     * Presenter for the full-screen ad. Both presenters are forwarded pause, resume and destroy.
     */
    private NativeAdPresenter fullAdHolder;
    private PowerReceiver batteryReceiver;
    /**
     * Charge rate in mAh per hour used as the estimate's divisor. It stays 0 until the first
     * battery broadcast is handled.
     */
    private int chargeTimeBase;


    // Reads the battery capacity in mAh from the hidden PowerProfile class
    private double readBatteryCapacity() {
        // Builds PowerProfile through reflection with this context and calls getBatteryCapacity.
        // Any exception, including a missing class or method, gives 3000 instead.
        Class<?> powerProfileClass;
        double batteryCapacity = 0;
        try {
            powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(this);
            batteryCapacity = (double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity").invoke(powerProfile);
            LogUtils.debug("pkkk", "batteryCapacity = " + batteryCapacity);
            return batteryCapacity;
        } catch (Exception e) {
            LogUtils.debug("pkkk", "get batteryCapacity mAh error: " + batteryCapacity);
            return 3000;
        }
    }

    /**
     * The null check keeps the receiver from being registered twice. ACTION_BATTERY_CHANGED is a
     * sticky broadcast, so registering delivers the current status to onReceive without waiting
     * for a change.
     */
    private void registerBatteryReceiver() {
        if (batteryReceiver == null) {
            batteryReceiver = new PowerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(batteryReceiver, filter);
        }
    }

    /**
     * Each call adds another end listener, and every added listener runs on each later end.
     */
    private void playSpeedupAnimation() {

        speedupAnimation.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // On end, the ball switches to the speed-up asset folder and data file and plays
                // from the start.
                ballAnimation.cancelAnimation();
                ballAnimation.setImageAssetsFolder("lottie/recharging_speedup_ball/images");
                ballAnimation.setAnimation("lottie/recharging_speedup_ball/data.json");
                ballAnimation.playAnimation();
                rechargingDescText.setVisibility(View.INVISIBLE);
                speedupButton.setVisibility(View.INVISIBLE);
                titleText.setVisibility(View.VISIBLE);
                speedupSubtitle.setVisibility(View.VISIBLE);

                // The tag marks that the speed-up has been applied
                speedupAnimation.setTag(1);
                // Must come after setTag so that the faster estimate and the yellow text colour
                // apply here.
                updateChargeText();
                speedupAnimation.setVisibility(View.INVISIBLE);
                // The full-screen ad area appears only now, after the speed-up; its ad was
                // rendered into it earlier.
                fullAdLayout.setVisibility(View.VISIBLE);
            }
        });
        speedupAnimation.setVisibility(View.VISIBLE);
        speedupAnimation.playAnimation();
    }

    /**
     * Reading the capacity comes before registering the receiver, so it is set before any battery
     * broadcast is handled. Both ads start loading at once.
     */
    private void initialize() {
        SGM.onShowPage(9);
        slideLayout.setOnTouchListener(this);
        batteryCapacity = readBatteryCapacity();
        registerBatteryReceiver();
        loadTopAd();
        loadFullScreenAd();
    }

    private void unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            // Called only from onDestroy, so the field is not cleared afterwards.
            unregisterReceiver(batteryReceiver);
        }
    }

    /**
     * Builds the estimate text from the fields set by handleBatteryChanged. Example: capacity
     * 3000, ratio 0.5, base 3000 gives 3000 × 0.5 / 3000 × 60 = 30 minutes; base 1500 gives 60.
     */
    private void updateChargeText() {
        // Estimated minutes until the battery is full
        int fullTime = (int) (batteryCapacity * (1 - batteryRatio) / chargeTimeBase * 60);
        // Once the speed-up has run, estimates over 10 minutes are cut to 90 %: 30 becomes 27,
        // while 8 stays 8.
        if (speedupAnimation.getTag() != null) {
            if (fullTime > 10) {
                fullTime = (int) (fullTime * 0.9f);
            }
            fullTipsText.setTextColor(0xFFF8FF00);
        }
        // A full battery wins over every estimate. An estimate of 0 still shows 1 minute, and
        // anything from 180 up shows the three-hour text.
        if (lastLevel == scale) {
            fullTipsText.setText(R.string.recharging_full_tips);
        } else if (fullTime == 0) {
            fullTipsText.setText(getString(R.string.recharging_full_tips1, 1));
        } else if (fullTime < 60) {
            fullTipsText.setText(getString(R.string.recharging_full_tips1, fullTime));
        } else if (fullTime == 60) {
            fullTipsText.setText(getString(R.string.recharging_full_tips3, 1));
        } else if (fullTime < 120) {
            // Between one and two hours the text shows hours and leftover minutes: 75 gives 1 and
            // 15.
            fullTipsText.setText(getString(R.string.recharging_full_tips2, 1, fullTime - 60));
        } else if (fullTime == 120) {
            fullTipsText.setText(getString(R.string.recharging_full_tips3, 2));
        } else if (fullTime < 180) {
            fullTipsText.setText(getString(R.string.recharging_full_tips2, 2, fullTime - 120));
        } else {
            fullTipsText.setText(getString(R.string.recharging_full_tips3, 3));
        }

    }

    /**
     * Handles the three actions registered in registerBatteryReceiver; an empty action is ignored.
     */
    private class PowerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    handleBatteryChanged(intent);
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                // Unplugging and screen off both close the page.
                case Intent.ACTION_SCREEN_OFF:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_power_connected;
    }

    /**
     * Asks for up to 7 ads at the screen width minus 24 dp, in dp, with height 0. Errors are
     * ignored, so the banner area keeps whatever visibility the layout gives it.
     */
    private void loadTopAd() {
        AdSlot2 adSlot = new AdSlot2.Builder().setSlotId(AdScene.NATIVE_EXTERNAL.getAdSceneId())
                .setSceneName(AdScene.NATIVE_EXTERNAL.getAdSceneDesc())
                .setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(24.0F)),
                        0)
                .setMaxCount(7)
                .build();
        AdManager.getInstance().loadNativeAd(this, adSlot,
                new AdSceneClickListener(AdScene.NATIVE_INTERNAL) {
                    @Override
                    public void onAdError(AdError2 error) {

                    }

                    @Override
                    public void onAdRendered(View adView) {
                        super.onAdRendered(adView);
                        if (adLayout != null) {
                            adLayout.removeAllViews();
                            // The banner fills the width with its own height and is made visible
                            // only once an ad has rendered.
                            adLayout.addView(adView, new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                            adLayout.setVisibility(View.VISIBLE);
                        }
                        SGM.onShowAd(9);
                    }

                    @Override
                    public void onAdReady(NativeAdPresenter holder, AdTraceInfo traceInfo, boolean cached) {
                        // An ad that arrives after the activity is finishing or destroyed is
                        // released at once.
                        if (!MachineUtils.isActivityValid(PowerConnectedActivity.this)) {
                            holder.onDestroy();
                            return;
                        }
                        adHolder = holder;
                        adHolder.show(PowerConnectedActivity.this);
                    }

                    @Override
                    public void onAdClicked(View adView) {
                    }
                });
    }

    private void bindViews() {
        // Root layout that onTouch slides and fades.
        rootLayout = (ConstraintLayout) findViewById(com.kwad.sdk.R.id.root);
        batteryLevelText = (TextView) findViewById(R.id.tv_battery_level);
        adLayout = (FrameLayout) findViewById(R.id.ad_layout);
        rechargingDescText = (TextView) findViewById(R.id.tv_recharging_desc);
        speedupButton = (TextView) findViewById(R.id.btn_speedup);
        ballAnimation = (LottieAnimationView) findViewById(R.id.lottie_recharging_ball);
        speedupAnimation = (LottieAnimationView) findViewById(R.id.lottie_recharging_speedup);
        slideLayout = (FrameLayout) findViewById(R.id.fl_slide);
        fullTipsText = (TextView) findViewById(R.id.tv_full_tips);
        titleText = (TextView) findViewById(R.id.tv_speedup_title);
        speedupSubtitle = (TextView) findViewById(R.id.tv_speedup_subtitle);
        fullAdLayout = (FrameLayout) findViewById(R.id.fl_full_ad_layout);

        // Both views send clicks to onClick, which acts only on btn_speedup.
        findViewById(R.id.btn_speedup).setOnClickListener(this);
        findViewById(R.id.lottie_recharging_speedup).setOnClickListener(this);
    }

    /**
     * Asks for up to 2 ads on its own scene with the app colour as background. The rendered view
     * goes into fullAdLayout without changing its visibility.
     */
    private void loadFullScreenAd() {
        AdSlot2 adSlot = new AdSlot2.Builder()
                .setSlotId(AdScene.NATIVE_EXTERNAL2.getAdSceneId())
                .setSceneName(AdScene.NATIVE_EXTERNAL2.getAdSceneDesc())
                .setMaxCount(2)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.colorAppStyle))
                .build();
        AdManager.getInstance().loadNativeAd(this, adSlot,
                new AdSceneClickListener(AdScene.NATIVE_INTERNAL) {
                    @Override
                    public void onAdError(AdError2 error) {
                        // A failed load hides the area only if it is already showing.
                        if (fullAdLayout != null && fullAdLayout.getVisibility() == View.VISIBLE) {
                            fullAdLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onAdRendered(View adView) {
                        super.onAdRendered(adView);
                        // Keep the dislike button below the status bar
                        View returnBtn = adView.findViewById(R.id.btn_dislike);
                        if (returnBtn != null) {
                            // The cast expects the dislike button's parent to give margin layout
                            // params.
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) returnBtn.getLayoutParams();
                            params.topMargin = StatusBarUtils.getStatusBarHeight(PowerConnectedActivity.this);
                            returnBtn.setLayoutParams(params);
                        }
                        fullAdLayout.removeAllViews();
                        fullAdLayout.addView(adView);
                    }

                    @Override
                    public void onAdReady(NativeAdPresenter holder, AdTraceInfo traceInfo, boolean cached) {
                        if (!MachineUtils.isActivityValid(PowerConnectedActivity.this)) {
                            holder.onDestroy();
                            return;
                        }
                        fullAdHolder = holder;
                        fullAdHolder.show(PowerConnectedActivity.this);
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Closing the ad hides its area but leaves the page open.
                        fullAdLayout.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAdClicked(View adView) {

                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Show above the keyguard and wake the screen
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        super.onCreate(savedInstanceState);
        bindViews();
        initialize();
    }

    /**
     * Back only hides the full-screen ad when it is visible; it never finishes the page.
     */
    @Override
    public void onBackPressed() {
        if (fullAdLayout.getVisibility() == View.VISIBLE) {
            fullAdLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and releases both presenters when the activity is destroyed.
        unregisterBatteryReceiver();
        if (adHolder != null) {
            adHolder.onDestroy();
        }
        if (fullAdHolder != null) {
            fullAdHolder.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHolder != null) {
            adHolder.onPause();
        }
        if (fullAdHolder != null) {
            fullAdHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adHolder != null) {
            adHolder.onResume();
        }
        if (fullAdHolder != null) {
            fullAdHolder.onResume();
        }
    }

    /**
     * Same swipe rule as the page's content: only rightward drags move and fade the root, and
     * releasing past a third of the screen width finishes.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != slideLayout) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                lastX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - lastX;
                lastX = event.getRawX();
                if (lastX > downX) {
                    rootLayout.setTranslationX(rootLayout.getTranslationX() + deltaX);
                    float offset = (lastX - downX) / ScreenUtils.screenWidth;
                    rootLayout.setAlpha(1f - offset);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Swiping past a third of the screen dismisses the page
                if ((lastX - downX) > (ScreenUtils.screenWidth / 3)) {
                    finish();
                } else {
                    rootLayout.setTranslationX(0);
                    rootLayout.setAlpha(1);
                }
                break;
        }
        return true;
    }

    /**
     * A null rule set sends a stat event and returns without launching. The page opens only when
     * the global switch and the charge rule are both enabled.
     */
    public static void launchIfEnabled(Context context) {
        boolean enabled = ConfigAccessor.isEnabled();
        RuleConfig.RuleSet ruleSet = ConfigAccessor.getChargeRules();
        if (ruleSet == null) {
            StatEventBuilder.create("trigger_popup_config_null").put("from", String.valueOf(9)).send();
            return;
        }
        if (enabled && ruleSet.enabled) {
            Intent intent = new Intent(context, PowerConnectedActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Opened through a one-shot PendingIntent, falling back to startActivity if send
            // throws CanceledException.
            PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
                context.startActivity(intent);
            }
            SGM.onTriggerPopup(9);
        }
    }

    /**
     * Stores the battery state that updateChargeText reads, then refreshes both texts. The local
     * scale shadows the field until it is copied into it.
     */
    private void handleBatteryChanged(Intent intent) {
        int level = intent.getExtras().getInt("level");
        int scale = intent.getExtras().getInt("scale");
        // A missing plugged extra counts as 1, which selects the 3000 base.
        int plugged = intent.getIntExtra("plugged", 1);
        LogUtils.debug("pkkk", level, scale, plugged);
        // Integer percent: level 37 with scale 50 gives 74. A scale of 0 throws
        // ArithmeticException here.
        int percent = level * 100 / scale;
        this.lastLevel = level;
        this.scale = scale;
        // AC charging (plugged == 1) is assumed faster than other sources
        this.chargeTimeBase = plugged == 1 ? 3000 : 1500;
        this.batteryRatio = (float) level / scale;
        batteryLevelText.setText(String.valueOf(percent));
        updateChargeText();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // While ClickLimiter reports it is not ready, the click is only tracked and does nothing
        // else.
        if(!ClickLimiter.getInstance().isReady()){
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.btn_speedup) {
            playSpeedupAnimation();
            // Only the speed-up button starts the animation and reports the click.
            SGM.onClickPopup(9, 1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
