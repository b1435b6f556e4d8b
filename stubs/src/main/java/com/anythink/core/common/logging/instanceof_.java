/*
 * Stand-in for the TopOn (AnyThink) SDK's network adapter factory, under the obfuscated name the
 * app's callers use: continue__7 = the ad adapter of an ad source, or null when its network's
 * adapter is not in the app. The stand-in SDK ships no network adapters (the ad networks themselves
 * are stand-ins the app calls directly), so no ad source gets one and head bidding reports
 * "There is no Network SDK." for it.
 */
package com.anythink.core.common.logging;

import ad.loading.core.config.AdSource;
import ad.model.BaseAdObject;

public final class instanceof_ {

    private instanceof_() {
    }

    public static BaseAdObject continue__7(AdSource.AdSourceItem adSourceItem) {
        return null;
    }
}
