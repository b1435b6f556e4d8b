/*
 * Stand-in for the TopOn (AnyThink) SDK's load request parameters, under the obfuscated name the
 * app's callers use: the base of what a format hands its placement manager (short__2) with a load,
 * and gets back in the manager's callbacks. void__4 = the load is a refresh (an automatic reload),
 * whose result the app's listener does not hear.
 */
package com.anythink.core.common;

public class instanceof_ {

    public boolean void__4;
}
