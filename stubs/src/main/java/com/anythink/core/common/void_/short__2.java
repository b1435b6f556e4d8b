/*
 * Stand-in for the TopOn (AnyThink) SDK's internal constants, under the obfuscated names the app's
 * callers use: the names of the SDK's SharedPreferences files, and in short__3 the format, API and
 * event names its API tracking reports (the values ad.model.AdEventTracker.track logs).
 */
package com.anythink.core.common.void_;

public final class short__2 {

    /** Preferences file of the per-source load caps. */
    public static final String public__2 = "anythink_load_cap";
    /** Preferences file of the show pacing times. */
    public static final String extends__2 = "anythink_pacing";
    /** Preferences file of the won bids that outlive the process (firm 66). */
    public static final String interface__2 = "anythink_bid_offer";

    private short__2() {
    }

    public static final class short__3 {

        /** Ad formats. */
        public static final String native__2 = "rewardedvideo";
        public static final String case__2 = "interstitial";

        /** API calls of the app. */
        public static final String extends__2 = "load";
        public static final String double__2 = "show";
        public static final String import__2 = "isReady";
        public static final String public__2 = "checkAdStatus";
        /** Result of an API call that has only started. */
        public static final String this__3 = "start";

        /** Ad events reported back from a shown ad, and their result. */
        public static final String volatile__4 = "onAdShow";
        public static final String short__4 = "onAdClose";
        public static final String final__4 = "onVideoEnd";
        public static final String finally__4 = "callback";

        private short__3() {
        }
    }
}
