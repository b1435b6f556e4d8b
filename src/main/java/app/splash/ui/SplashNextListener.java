/*
 * Splash ad listener bound to one SplashActivity. When the ad finishes, it cancels the pending
 * adListener, lets the activity handle the result and clears the first-entry preference flag. It
 * then advances at once for external-reward launches, copies the launch source and extra into
 * AppSession, and sets splashReady before calling onSplashReady. onAdLoaded only cancels the
 * pending adListener.
 */
package app.splash.ui;

import app.core.ad.base.AppSession;
import com.to.tosdk.splash.SplashAdLoader;

class SplashNextListener implements SplashAdLoader.SplashAdListener {
    
    final SplashActivity splashActivity;

    SplashNextListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onAdFinished(boolean isShowAd) {
        if (splashActivity.adListener != null) {
            splashActivity.adListener.cancel();
        }
        splashActivity.onSplashAdFinished(isShowAd);
        splashActivity.sharedPreferences
                .edit()
                .putBoolean("sp_key_is_first_enter_app", false)
                .apply();

        if (splashActivity.isFromExternalReward()) {
            splashActivity.delayGoNext(0L);
        }

        splashActivity.onSplashShown();

        AppSession.launchSource = splashActivity.getLaunchSource();
        AppSession.launchExtra = splashActivity.getLaunchExtra();

        // Set before onSplashReady so that code run from that call already sees the splash as
        // ready.
        splashActivity.splashReady = true;
        splashActivity.onSplashReady();

    }

    @Override
    public void onAdShown() {
    }

    @Override
    public void onAdLoaded() {
        if (splashActivity.adListener != null) {
            splashActivity.adListener.cancel();
        }
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdSkipped() {
    }
    
}
