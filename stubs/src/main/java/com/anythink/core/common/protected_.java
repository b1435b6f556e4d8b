/*
 * Stand-in for the TopOn (AnyThink) SDK's load controller, under the obfuscated name the app's
 * callers use: one per load request, made by the placement manager (short__2.void__8), which tells
 * it how the load ended. interface__2 = the load is a refresh, set by continue__18; continue__20 =
 * the unit id and scenario of the request. Subclasses: void__9 = drop the callbacks,
 * continue__25 = an ad object was loaded, continue__23 = the load succeeded, continue__24 = it
 * failed.
 */
package com.anythink.core.common;

import android.content.Context;

import ad.model.AdError2;
import ad.model.BaseAdObject;

public abstract class protected_ {

    public boolean interface__2;

    /**
     * The context the load runs in.
     */
    protected final Context context;
    protected String unitId;
    protected String scenario;

    protected protected_(Context context) {
        this.context = context;
    }

    public void continue__18(boolean refresh) {
        this.interface__2 = refresh;
    }

    public void continue__20(String unitId, String scenario) {
        this.unitId = unitId;
        this.scenario = scenario;
    }

    public abstract void void__9();

    public abstract void continue__25(BaseAdObject adObject);

    public abstract void continue__23();

    public abstract void continue__24(AdError2 adError);
}
