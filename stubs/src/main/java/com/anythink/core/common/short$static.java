/*
 * Stand-in for the TopOn (AnyThink) SDK's ad tracking info, under the obfuscated name the app's
 * callers use: the ids of one loaded ad (placement, format, load request, ad source) plus what the
 * show sets on it: f = the placement's current request id, m = the show scenario, static__2 = set
 * the show id. finally__6 = the load request id, throws__2 = the ad source id. The SDK's tracking
 * helpers report through track(), which goes to ad.model.AdEventTracker (nothing is uploaded).
 */
package com.anythink.core.common;

import ad.model.AdEventTracker;

public class short$static {

    public String f;
    public String m;

    private final String placementId;
    private final String format;
    private final String requestId;
    private final String adSourceId;
    private String showId;

    public short$static(String placementId, String format, String requestId, String adSourceId) {
        this.placementId = placementId;
        this.format = format;
        this.requestId = requestId;
        this.adSourceId = adSourceId;
    }

    public void static__2(String showId) {
        this.showId = showId;
    }

    public String finally__6() {
        return requestId;
    }

    public String throws__2() {
        return adSourceId;
    }

    /**
     * Reports one event of this ad under its placement and format.
     */
    public void track(String action, String result, String extra) {
        AdEventTracker.track(placementId, format, action, result, extra);
    }

    @Override
    public String toString() {
        return "TrackingInfo{placementId=" + placementId + ", format=" + format + ", requestId=" + requestId
                + ", adSourceId=" + adSourceId + ", currentRequestId=" + f + ", scenario=" + m
                + ", showId=" + showId + '}';
    }
}
