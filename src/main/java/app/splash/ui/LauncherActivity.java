/*
 * Drives the cold start in order. onCreate opens the first-show funnel and runs the statement
 * check, and the check's onResult is the only path to loadSplashAd. The loader reports through
 * SplashNextListener, while a CountDownTimer stored in the base class's adListener bounds the
 * wait. The base class then opens the main screen built by getNextIntent.
 */
package app.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.startup.FirstShowManager;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.to.base.common.LogUtils;
import com.to.tosdk.SdkMarker;
import com.to.tosdk.splash.SplashAdLoader;
import com.to.tosdk.statement.AppStatementHelper;
import com.to.tosdk.statement.StatementListener;

import app.config.AdConfigManager;

/**
 * The launcher: the privacy statement first (agreeing lets the SDK finish its start, refusing it
 * twice closes the app), then the cold-start splash ad, then the main screen. It implements
 * SdkMarker so the switch-back splash never opens over it.
 */
public class LauncherActivity extends SplashActivity implements SdkMarker {

    private static final String TAG = "LauncherActivity";
    private static final String SPLASH_SLOT_ID = "6adc94a835bb";
    private static final String SPLASH_AD_TAG = "闪屏-冷启动";
    /**
     * Used when the ad config gives no splash timeout (0).
     */
    private static final int DEFAULT_TIMEOUT = 7000;

    /**
     * Set by onDisagree, so a later agreement is counted as one that came after a first refusal.
     */
    private boolean statementDeclined;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        // The first-show funnel covers the first launch, until SplashNextListener clears the flag.
        FirstShowManager.getInstance().beginFirstShow(
                sharedPreferences.getBoolean("sp_key_is_first_enter_app", true));
        AppStatementHelper.checkAndShow(this, getSupportFragmentManager(), new StatementListener() {
            @Override
            public void onResult(boolean agree) {
                // agree is false when the consent was already stored.
                if (agree) {
                    StatEventBuilder.create(statementDeclined
                            ? "app_privacy_permission_stay_yes" : "app_privacy_permission_yes").send();
                }
                // Runs for both a fresh and a stored consent, so the splash ad loads on every
                // launch that gets past the statement.
                loadSplashAd();
            }

            @Override
            public void onShow() {
                StatEventBuilder.create("splash_statement_shown").send();
            }

            @Override
            public void onDismissed() {
                LogUtils.debug(TAG, "statement dismissed");
            }

            @Override
            public void onDisagree() {
                statementDeclined = true;
                StatEventBuilder.create("app_privacy_permission_no").send();
            }

            @Override
            public void onClose() {
                // RetainStatementDialog finishes this activity itself.
                StatEventBuilder.create("app_privacy_permission_stay_no").send();
                StatEventBuilder.create("splash_statement_close").send();
            }
        });
    }

    private void loadSplashAd() {
        ViewGroup container = findViewById(R.id.fl_splash_container);
        final SplashAdLoader loader = new SplashAdLoader(this, container, new SplashNextListener(this));
        // A configured value of 3000 waits 3 s, while 0 falls back to 7000 ms.
        int timeout = AdConfigManager.getSplashTimeoutMillis() != 0
                ? AdConfigManager.getSplashTimeoutMillis() : DEFAULT_TIMEOUT;
        // Set before load: a load without ad config finishes at once and cancels it.
        adListener = new CountDownTimer(timeout, timeout) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only the end matters.
            }

            @Override
            public void onFinish() {
                LogUtils.debug(TAG, "splash ad timeout");
                // This handler only stops the loader and does not call goNext itself.
                loader.stop();
            }
        }.start();
        loader.load(SPLASH_SLOT_ID, SPLASH_AD_TAG);
    }

    @Override
    public void onSplashShown() {
        FirstShowManager.getInstance().markSplashShown();
    }

    /**
     * The main screen. When this splash offers the live wallpaper, the main screen does not offer
     * it again on the same launch.
     */
    @Override
    protected Intent getNextIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        // isWallpaperEnabled is evaluated when the base class builds the intent at exit, so the
        // config at that moment decides the extra.
        intent.putExtra(MainActivity.INTENT_KEY_DISABLE_PAPER, isWallpaperEnabled());
        return intent;
    }
}
