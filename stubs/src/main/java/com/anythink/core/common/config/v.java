/*
 * Stand-in for the TopOn (AnyThink) SDK's offer settings, under the obfuscated name the app's
 * callers use. They only pass it on (to app.core.report.TrackUtils), so it has no members here.
 */
package com.anythink.core.common.config;

public abstract class v {
}
