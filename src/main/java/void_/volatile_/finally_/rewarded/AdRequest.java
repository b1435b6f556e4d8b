/*
 * Carries one load call's context, unit id, scenario and listener from CachedInterstitial.loadAd
 * to the controller built for it.
 */
package void_.volatile_.finally_.rewarded;

import android.content.Context;

import com.anythink.core.common.instanceof_;

import rewardvideo.api.AdListener;

public final class AdRequest extends instanceof_ {

    
    Context context;
    String unitId;
    String scenario;
    AdListener callback;
}
