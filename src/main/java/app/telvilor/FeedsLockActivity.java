/*
 * Shows a full-screen page over the lock screen with a clock, the date with its lunar date, and a
 * news feed, and closes it when the user swipes right past a third of the screen width. onCreate
 * sets the lock-screen window options before super.onCreate, then bindViews fills the view fields
 * that setupContent and the handlers use. setupContent starts a five-second clock refresh, adds
 * the feed fragment once layout has run, and stores the show time that launchIfDue later compares
 * with the configured interval. Tapping the animation starts a native ad load alongside a scan
 * animation whose end reveals the result area holding the ad, and the ad presenter follows the
 * activity's pause, resume and destroy.
 */
package app.telvilor;

import android.animation.Animator;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.function.adscene.AdSceneClickListener;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.lunar.LunarCalendar;
import com.lanlevio.cleaner.v.fragment.news.NewsFeedFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lib.common.base.BaseActivity;
import com.to.base.common.SharedPrefsWrapper;
import com.lib.common.utils.StatusBarUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.MachineUtils;
import com.to.base.common.ScreenUtils;
import com.to.tosdk.ExtendedStatusCodes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.config.AdConfigManager;
import ads.model.AdError2;
import ads.model.AdManager;
import ads.model.AdSlot2;
import ads.model.AdTraceInfo;
import void_.short_.void_.nativead.NativeAdPresenter;

public class FeedsLockActivity extends BaseActivity implements View.OnTouchListener, ExtendedStatusCodes, View.OnClickListener {

    /**
     * Clock refresh period: 5 × 1000 = 5000 ms.
     */
    private static final int REFRESH_INTERVAL_MS = 1000 * 5;
    /**
     * Raw screen x of the latest touch event, updated on each move and read on release to measure
     * the swipe.
     */
    private float lastX;
    /**
     * Raw screen x where the current touch began; the swipe distance is always measured from here.
     */
    private float downX;
    TextView timeText;
    TextView dateText;
    LottieAnimationView unlockAnimation;
    FrameLayout slideLayout;
    ConstraintLayout contentLayout;
    FrameLayout adContainer;
    LottieAnimationView scanAnimation;
    ViewGroup resultLayout;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd EEEE");
    /**
     * Presenter from the latest successful ad load. loadNativeAd destroys it before asking for a
     * new one, so at most one is alive at a time.
     */
    private NativeAdPresenter adHolder;
    /**
     * Stops overlapping ad requests. It is set just before a request and cleared only in onAdError
     * or onAdReady.
     */
    private boolean loadingAd = false;
    /**
     * A Handler built without a Looper uses the looper of the thread that creates the activity, so
     * the ticker runs there.
     */
    private Handler handler = new Handler();
    private Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Clears any queued copy of this runnable first, so at most one tick is pending at a
            // time.
            handler.removeCallbacks(this);
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feeds_lock;
    }

    private void updateTime() {
        timeText.setText(timeFormat.format(new Date(System.currentTimeMillis())));
    }

    /**
     * Needs the fields set by bindViews, so onCreate calls it after bindViews.
     */
    private void setupContent() {
        StatusBarUtils.adjustHeaderPadding(this, unlockAnimation);
        // Posting to the view defers the fragment transaction until the view is attached.
        // commitAllowingStateLoss does not throw if state was already saved.
        slideLayout.post(new Runnable() {
            @Override
            public void run() {
                // A feed restored from saved state is kept.
                if (getSupportFragmentManager().findFragmentById(R.id.fl_feeds) != null) {
                    return;
                }
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fl_feeds, NewsFeedFragment.newInstance(NewsPagerFragment.CHANNELS[0].typeCode, "locker"))
                        .commitAllowingStateLoss();
            }
        });
        // Fills the clock at once, since the ticker's first run comes only after
        // REFRESH_INTERVAL_MS.
        updateTime();
        // The date line is set only here; the ticker refreshes the time alone, so it keeps the day
        // the page opened on.
        dateText.setText(dateFormat.format(new Date(System.currentTimeMillis())) +
                "  农历" + new LunarCalendar(Calendar.getInstance()));
        slideLayout.setOnTouchListener(this);
        // postDelayed rather than post, because the time was set just above.
        handler.postDelayed(timeTicker, REFRESH_INTERVAL_MS);
        // Stored under the same file and key that launchIfDue reads, so each showing restarts the
        // interval.
        SharedPrefsWrapper.getInstance("cleaner_cache")
                .setLong("SP_KEY_LOCKER_FEEDS_SHOW_TIME", System.currentTimeMillis());
        StatEventBuilder.create("show_lock_feeds").send();
    }

    /**
     * Every field assigned here is used without a null check elsewhere, apart from adContainer and
     * resultLayout, so this must run before setupContent or any touch or click.
     */
    private void bindViews() {
        timeText = (TextView) findViewById(R.id.tv_time);
        dateText = (TextView) findViewById(R.id.tv_date);
        unlockAnimation = (LottieAnimationView) findViewById(R.id.lottie_animation);
        slideLayout = (FrameLayout) findViewById(R.id.fl_slide);
        contentLayout = (ConstraintLayout) findViewById(com.kwad.sdk.R.id.root);
        scanAnimation = (LottieAnimationView) findViewById(R.id.scan_animation);
        resultLayout = (ViewGroup) findViewById(R.id.cl_result);
        adContainer = (FrameLayout) findViewById(R.id.fl_ad_container);

        unlockAnimation.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * The slot asks for up to 7 ads at the screen width minus 48 dp, in dp, with height 0.
     * Example: a 1080 px screen at density 3 gives 1080 − 144 = 936 px, so 312 dp.
     */
    private synchronized void loadNativeAd() {
        if (loadingAd) {
            return;
        }
        if (adHolder != null) {
            adHolder.onDestroy();
            adHolder = null;
        }
        loadingAd = true;
        AdSlot2 adSlot = new AdSlot2.Builder()
                .setSlotId(AdScene.NATIVE_EXTERNAL.getAdSceneId())
                .setSceneName(AdScene.NATIVE_EXTERNAL.getAdSceneDesc())
                .setMaxCount(7)
                .setSize(ScreenUtils.px2dp(ScreenUtils.screenWidth - ScreenUtils.dp2px(48.0F)), 0)
                .build();
        AdManager.getInstance().loadNativeAd(this, adSlot,
                new AdSceneClickListener(AdScene.NATIVE_INTERNAL) {

                    @Override
                    public void onAdError(AdError2 error) {
                        loadingAd = false;
                    }

                    @Override
                    public void onAdRendered(View adView) {
                        super.onAdRendered(adView);
                        if (adContainer != null) {
                            adContainer.removeAllViews();
                            adContainer.addView(adView);
                        }
                    }

                    @Override
                    public void onAdReady(NativeAdPresenter holder, AdTraceInfo traceInfo, boolean cached) {
                        loadingAd = false;
                        // If the activity is finishing or destroyed when the ad arrives, the
                        // presenter is released at once instead of being stored.
                        if (!MachineUtils.isActivityValid(FeedsLockActivity.this)) {
                            holder.onDestroy();
                            return;
                        }
                        adHolder = holder;
                        adHolder.show(FeedsLockActivity.this);
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdClicked(View adView) {
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The close icon only hides the result area; the page itself stays open.
        if (v.getId() == R.id.iv_close) {
            if (resultLayout != null) {
                resultLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.lottie_animation) {
            StatEventBuilder.create("click_lock_feeds_button").send();
            // The ad starts loading while the scan animation plays, so it can be in place when the
            // result area appears.
            loadNativeAd();
            scanAnimation.setVisibility(View.VISIBLE);
            // A new listener is added on each tap, so after repeated taps every one of them runs
            // the same visibility switch.
            scanAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    scanAnimation.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            scanAnimation.playAnimation();
        }
        // Runs for every click, whichever branch was taken.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHolder != null) {
            adHolder.onDestroy();
        }
        // Removing the ticker ends the five-second loop, which would otherwise keep posting after
        // the activity is gone.
        handler.removeCallbacks(timeTicker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHolder != null) {
            adHolder.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adHolder != null) {
            adHolder.onResume();
        }
    }

    /**
     * Drags the content only while the finger is right of where it went down. Opacity falls with
     * the distance: on a 1080 px wide screen, 540 px right of the start gives alpha 0.5. Release
     * past 360 px finishes; otherwise the content snaps back.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != slideLayout) {
            // Touches on any other view are consumed and ignored.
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
                    // Adds each move's delta to the current translation, so moving back left while
                    // still right of the start pulls the content back.
                    contentLayout.setTranslationX(contentLayout.getTranslationX() + deltaX);
                    float offset = (lastX - downX) / ScreenUtils.screenWidth;
                    contentLayout.setAlpha(1f - offset);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Swiping past a third of the screen dismisses the page
                if ((lastX - downX) > (ScreenUtils.screenWidth / 3)) {
                    finish();
                } else {
                    contentLayout.setTranslationX(0);
                    contentLayout.setAlpha(1);
                }
                break;
        }
        return true;
    }

    /**
     * Left empty so the back key does nothing; the swipe is the only way out of the page.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Opens the page only when the configured interval in minutes has passed since the stored show
     * time. Example: an interval of 30 is 1,800,000 ms, so a page shown 20 minutes ago causes an
     * early return.
     */
    public static void launchIfDue(Context context) {
        int time = AdConfigManager.getLockerFeedsInterval();
        long last = SharedPrefsWrapper.getInstance("cleaner_cache")
                .getLong("SP_KEY_LOCKER_FEEDS_SHOW_TIME");
        // Interval is in minutes; a negative value disables the page
        if (time < 0 || System.currentTimeMillis() - last <= time * 60 * 1000) {
            return;
        }
        Intent intent = new Intent(context, FeedsLockActivity.class);
        // NEW_TASK lets a non-activity context start it; CLEAR_TASK removes any activities already
        // in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Starts through a one-shot PendingIntent. If send throws CanceledException, it falls back
        // to a direct startActivity with the same intent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
            context.startActivity(intent);
        }
    }
}
