/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsVideoPlayConfig: the play options that
 * showRewardVideoAd / showFullScreenVideoAd take. The callers always pass null, so this stand-in
 * carries no options.
 */
package com.kwad.sdk.api;

public final class KsVideoPlayConfig {

    /**
     * The constructor is private and there is no Builder, so callers can only pass null; the SDK
     * builds this class with KsVideoPlayConfig.Builder.
     */
    private KsVideoPlayConfig() {
    }
}
