/*
 * Splash screen on top of AdActivityBase that adds a one-time live wallpaper step before leaving
 * the splash and handles launches from an external reward. The overridden goNext goes through
 * checkAndGoNext, which tries to start the wallpaper service once. The base goNext then runs from
 * the wallpaper's end callback, from a repeated goNext, or at once if the start fails. onCreate
 * reads the external-reward extras before super.onCreate and starts the reward request when asked;
 * that request's result in onActivityResult also advances. After the splash ad finishes, a widget
 * splash may be shown once and recorded in shared preferences.
 */
package app.splash.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.core.ad.base.AdActivityBase;
import app.core.feature.external.ExternalRewardRequester;
import app.reward.preload.KeepAliveManager;
import app.reward.preload.SplashGate;
import com.to.base.common.LogUtils;
import com.to.base.network2.EventParams;
import com.to.base.network2.SdkApi;
import com.to.external.ExternalAdManager;

public abstract class SplashActivity extends AdActivityBase {
    
    private static final String TAG = "ToSplashAdActivity";
    /**
     * Matched in onActivityResult to end the external reward flow.
     */
    public static final int REQUEST_CODE_EXTERNAL_REWARD = 0x7ab9;
    private boolean fromExternalReward;
    private int rewardValue;
    private boolean goNextRequested;
    /**
     * True from a successful wallpaper start until its end callback or the next onStart; while it
     * is true, goNext calls are ignored.
     */
    private boolean wallpaperShowing;
    /**
     * Set by the wallpaper start callback and checked on every splash resume.
     */
    private boolean wallpaperCompleted;
    
    public SplashActivity() {
        goNextRequested = false;
        wallpaperShowing = false;
        wallpaperCompleted = false;
    }
    
    private void checkAndGoNext() {
        if (!isWallpaperEnabled()) {
            super.goNext();
            return;
        }

        if (wallpaperShowing) {
            return;
        }
        
        // After the first attempt goNextRequested stays true, so a later goNext with no wallpaper
        // showing advances directly, for example once onStart has cleared the flag.
        if (goNextRequested) {
            super.goNext();
            return;
        }
        
        goNextRequested = true;
        // Try the live wallpaper once; go on directly if it can't be started
        boolean initLiveWallPaper = ExternalAdManager
                .getInstance().initLiveWallPaperServiceByNetImg(this,
                        new com.fanjun.keeplive.iL11iiI1_2() {
                            
                            @Override
                            public void iLlllLll() {
                                wallpaperShowing = false;
                                LogUtils.debug("ToSdk", TAG, "onWallPaperEnd");
                                SplashActivity.super.goNext();
                            }

                            @Override
                            public void iL11iiI1() {
                                LogUtils.debug("ToSdk", TAG, "onWallPaperStart");
                                SdkApi.reportDotAction("", new EventParams.EventParamsBuilder()
                                        .setEventId("9000000076")
                                        .build(), null);
                                // Once set, it stays true, so onSplashResume calls
                                // KeepAliveManager.onWallpaperSet on this and every later resume.
                                wallpaperCompleted = true;
                            }
                        });
        LogUtils.debug("ToSdk", TAG, "checkGoNext", "result:" + initLiveWallPaper);
        if (initLiveWallPaper) {
            wallpaperShowing = true;
        } else {
            super.goNext();
        }
    }
    
    private void showWidgetSplashOnce() {
        // Nothing is shown when isWidgetSplashSkipped returns true or SplashGate declines;
        // otherwise the shown flag is written after the show call.
        if (isWidgetSplashSkipped() || !SplashGate.getInstance().shouldShow()) {
            return;
        }

        SplashGate.getInstance().show(this, "1");

        getSharedPreferences("sp_name_withdraw", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("sp_key_widget_has_splash_showed", true)
                .apply();
    }
    
    @Override
    protected void goNext() {
        checkAndGoNext();
    }

    @Override
    public void onSplashResume() {
        super.onSplashResume();
        if (wallpaperCompleted) {
            KeepAliveManager.onWallpaperSet();
        }
    }

    @Override
    protected void openExternalReward() {
        ExternalRewardRequester.request(this, rewardValue, REQUEST_CODE_EXTERNAL_REWARD);
    }

    @Override
    protected boolean isFromExternalReward() {
        return fromExternalReward;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("ToSdk", TAG, "onActivityResult", requestCode);
        // Any result for the reward request, whatever its resultCode, advances through the base
        // goNext and so skips the wallpaper step.
        if (requestCode == REQUEST_CODE_EXTERNAL_REWARD) {
            super.goNext();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so isFromExternalReward and rewardValue already
        // hold them if the base class uses them there; a missing reward value becomes 0.
        fromExternalReward = getIntent().getBooleanExtra("extra_is_from_external_reward", false);
        rewardValue = getIntent().getIntExtra("extra_reward_value", 0);
        super.onCreate(savedInstanceState);
        if (fromExternalReward) {
            openExternalReward();
        }
    }

    @Override
    protected void onStart() {
        // Clearing the flag here lets the next goNext advance after the activity comes back to the
        // foreground, even if the wallpaper end callback never ran.
        wallpaperShowing = false;
        super.onStart();
    }

    @Override
    public void onSplashAdFinished(boolean adShown) {
        super.onSplashAdFinished(adShown);
        showWidgetSplashOnce();
    }
    
}
