/*
 * Stand-in for the TopOn (AnyThink) SDK's ad event reporter, under the obfuscated name the app's
 * callers use. The SDK uploads these events; the stand-in hands them to the ad's tracking info, which
 * logs them through ad.model.AdEventTracker. continue__8 = getInstance(context),
 * continue__9 = an ad event (6 video end, 8 impression, 9 click), continue__10 = the show has
 * started, continue__11 = an event with its time (13 show).
 */
package com.anythink.core.common;

import android.content.Context;

import ad.loading.core.config.AdSource;

public final class protected$this {

    private static final protected$this INSTANCE = new protected$this();

    private protected$this() {
    }

    /**
     * Uploads nothing, so the context is not needed.
     */
    public static protected$this continue__8(Context context) {
        return INSTANCE;
    }

    /**
     * Events of an ad without tracking info are dropped.
     */
    public void continue__9(int event, short$static trackingInfo) {
        if (trackingInfo != null) {
            trackingInfo.track("event " + event, "", "");
        }
    }

    public void continue__10(short$static trackingInfo, AdSource.AdSourceItem unitGroupInfo) {
        if (trackingInfo != null) {
            trackingInfo.track("showStart", "", sourceOf(unitGroupInfo));
        }
    }

    public void continue__11(int event, short$static trackingInfo, AdSource.AdSourceItem unitGroupInfo, long time) {
        if (trackingInfo != null) {
            trackingInfo.track("event " + event, String.valueOf(time), sourceOf(unitGroupInfo));
        }
    }

    private static String sourceOf(AdSource.AdSourceItem unitGroupInfo) {
        return unitGroupInfo == null ? "" : "adSourceId " + unitGroupInfo.adSourceId;
    }
}
