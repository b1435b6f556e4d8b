/*
 * Stand-in for the TopOn (AnyThink) SDK's tracking url builder of an ad, under the obfuscated name
 * the app's callers use: x() = the offer settings (v) it was built for.
 */
package com.anythink.core.common.config;

public abstract class u {

    public abstract v x();
}
