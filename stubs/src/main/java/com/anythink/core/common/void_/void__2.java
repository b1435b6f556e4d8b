/*
 * Stand-in for the TopOn (AnyThink) SDK's base ad (the type every network ad adapter is): what the
 * SDK asks of any loaded ad, its tracking info. ad.model.BaseAdObject implements it.
 */
package com.anythink.core.common.void_;

import com.anythink.core.common.short$static;

public interface void__2 {

    short$static getTrackingInfo();
}
