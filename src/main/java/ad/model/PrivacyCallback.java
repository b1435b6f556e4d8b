/*
 * Callback from the privacy page: page ready, then finished with a level.
 */
package ad.model;

public interface PrivacyCallback {
    void onPageReady();
    void onFinished(int level);
}
