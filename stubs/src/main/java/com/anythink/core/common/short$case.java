/*
 * Stand-in for the TopOn (AnyThink) SDK's ad cache entry, under the obfuscated name the app's
 * callers use: one loaded ad in its placement manager's cache (short__2). protected__3 = the ad
 * object, continue__9 / short__4 = set / get how often it was shown.
 */
package com.anythink.core.common;

import ad.model.BaseAdObject;

public class short$case {

    private final BaseAdObject adObject;
    private int showCount;
    /**
     * Set when the entry is taken for a show; the manager then drops it from its cache.
     */
    boolean taken;

    short$case(BaseAdObject adObject) {
        this.adObject = adObject;
    }

    public BaseAdObject protected__3() {
        return adObject;
    }

    public void continue__9(int showCount) {
        this.showCount = showCount;
    }

    public int short__4() {
        return showCount;
    }
}
