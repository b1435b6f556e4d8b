/*
 * Declares the splash settings a provider supplies, plus a callback for when they are ready.
 */
package void_.short_.void_.splash;

/**
 * 开屏广告配置提供类。
 */
public interface SplashAdConfigProvider {
    boolean isLogoVisible();

    int getLogoResId();

    int getTimeoutMillis();

    int getBackgroundResId();

    int getProgressResId();
    
    int getAdDisplayMode();

    void onConfigReady();

}
