/*
 * Gates the exit from the splash on splashReady and foreground, with leaving as a one-way latch so
 * the next screen opens at most once. A goNext that arrives early sets nextPending. onResume
 * replays it through onSplashResume, while a readiness change has to come back through
 * onSplashReady or delayGoNext. The main-thread handler and the adListener timer are both
 * cancelled on exit and in onDestroy, so neither of them can fire into a finished activity.
 */
package app.core.ad.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.config.AdConfigManager;
import com.to.base.common.LogUtils;

/**
 * Base of the launch splash. The splash ends in goNext, which opens getNextIntent() and finishes.
 * goNext waits until the splash is ready (splashReady, set when the splash ad is done) and until
 * the activity is in the foreground; a call that has to wait is replayed by onSplashResume or
 * onSplashReady.
 */
public abstract class AdActivityBase extends AppCompatActivity {

    private static final String TAG = "AdActivityBase";

    /**
     * Timeout of the splash ad while it loads; cancelled once the ad has loaded or finished, so it
     * cannot fire after that.
     */
    public CountDownTimer adListener;

    /**
     * The splash's own preferences, "sp_name_splash".
     */
    public SharedPreferences sharedPreferences;

    /**
     * True once the splash ad is done; goNext does not leave before.
     */
    public boolean splashReady;

    /**
     * Bound to the main looper, so delayGoNext runs goNext on the UI thread whichever thread calls
     * it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The same instance is posted on each delayGoNext, so two calls queue it twice; the second run
     * returns at once because leaving is already set.
     */
    private final Runnable goNextTask = new Runnable() {
        @Override
        public void run() {
            goNext();
        }
    };
    private boolean foreground;
    private boolean nextPending;
    /**
     * Latched true on the first real exit and never reset, which turns later goNext calls from
     * timers, callbacks or onResume into no-ops.
     */
    private boolean leaving;

    /**
     * The screen shown after the splash.
     */
    protected abstract Intent getNextIntent();

    protected abstract boolean isFromExternalReward();

    protected abstract void openExternalReward();

    /**
     * Called once the splash ad is done, whether or not an ad was shown.
     */
    public abstract void onSplashShown();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("sp_name_splash", Context.MODE_PRIVATE);
    }

    protected void goNext() {
        if (leaving) {
            return;
        }
        // Either missing condition defers the exit. For example, a splash that finishes while the
        // app is in the background sets nextPending, and the next onResume then opens the
        // following screen.
        if (!splashReady || !foreground) {
            LogUtils.debug(TAG, "goNext later", "splashReady", splashReady, "foreground", foreground);
            nextPending = true;
            return;
        }
        leaving = true;
        nextPending = false;
        // Drops queued delayGoNext runs and stops the timeout, so nothing from the splash can call
        // into the activity once it is leaving.
        handler.removeCallbacksAndMessages(null);
        if (adListener != null) {
            adListener.cancel();
        }
        // getNextIntent is called only here, at the moment of leaving, so a subclass builds the
        // intent from the state at that moment.
        startActivity(getNextIntent());
        finish();
    }

    /**
     * Runs goNext after delayMillis on the main thread; 0 runs it at the next turn of the loop.
     */
    public void delayGoNext(long delayMillis) {
        handler.postDelayed(goNextTask, delayMillis);
    }

    /**
     * Called from onResume; replays a goNext that came while the activity was in the background.
     */
    public void onSplashResume() {
        // nextPending is set only by a deferred goNext, so a resume without one does nothing;
        // goNext clears the flag when it finally leaves.
        if (nextPending) {
            goNext();
        }
    }

    /**
     * Called when the splash ad is done. adShown tells whether an ad was actually shown.
     */
    public void onSplashAdFinished(boolean adShown) {
        LogUtils.debug(TAG, "onSplashAdFinished", adShown);
    }

    /**
     * splashReady is already true here; the splash moves on.
     */
    public void onSplashReady() {
        goNext();
    }

    /**
     * The package that launched this activity, or null when the system does not say.
     */
    public String getLaunchSource() {
        // getReferrer exists from API 22; for an android-app referrer the host is the launching
        // package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = getReferrer();
            if (referrer != null) {
                return referrer.getHost();
            }
        }
        // The fallback is only set when the activity was started for a result; otherwise it is
        // null.
        return getCallingPackage();
    }

    /**
     * A copy of the launch intent's extras, or null when there are none.
     */
    public Bundle getLaunchExtra() {
        Bundle extras = getIntent().getExtras();
        // The copy is shallow: changes to the returned bundle leave the intent alone, but the
        // values inside are shared.
        return extras != null ? new Bundle(extras) : null;
    }

    /**
     * The live wallpaper is offered before leaving while the config's dynamic wallpaper switch is
     * on.
     */
    protected boolean isWallpaperEnabled() {
        return AdConfigManager.isDynamicWallpaperEnabled();
    }

    /**
     * A launch for an external reward goes on with that reward, without the widget offer.
     */
    protected boolean isWidgetSplashSkipped() {
        return isFromExternalReward();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume: callbacks dispatched from it may already call goNext.
        foreground = true;
        super.onResume();
        onSplashResume();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so a goNext from a callback during the pause defers
        // instead of starting an activity from the background.
        foreground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The same cleanup as on exit, for a splash that is destroyed before it leaves.
        handler.removeCallbacksAndMessages(null);
        if (adListener != null) {
            adListener.cancel();
        }
        super.onDestroy();
    }
}
