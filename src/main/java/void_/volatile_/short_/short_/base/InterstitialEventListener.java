/*
 * Raw events reported by a BaseInterstitialAd; InterstitialTrackingListener translates them into
 * AdListener calls.
 */
package void_.volatile_.short_.short_.base;

public interface InterstitialEventListener {
    void onAdClicked();
    void onAdImpression();
    void onAdClosed();
    void onAdStarted();
    void onDeeplinkCallback(boolean success);
    void onAdEnded();
    void onAdFailed(String errorCode, String errorMessage);
}
