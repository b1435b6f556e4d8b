/*
 * Callback for rewarded playback start, end and failure, each with the ad's trace info.
 */
package ads.reward;

import ads.model.AdError2;
import ads.model.AdTraceInfo;

public interface RewardCallback {

    void onPlayEnd(AdTraceInfo adInfo);

    void onPlayFailed(AdError2 error, AdTraceInfo adInfo);

    void onPlayStart(AdTraceInfo adInfo);
}
