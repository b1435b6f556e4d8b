package void_.volatile_.finally_.short_.interstitial;

/**
 * Events an interstitial reports to its listener: load result, shown, clicked, video end, closed
 * and deep-link callback.
 */
public interface InterstitialListener {

    void onAdLoaded();

    void onAdLoadFailed(String errorCode, String errorMsg);

    void onAdShown();

    void onAdClicked();

    void onAdVideoEnd();

    void onAdClosed();

    void onDeeplinkCallback(boolean isCallback);
}
