/*
 * Stand-in for the TopOn (AnyThink) SDK's config of an own (cross-promotion) offer ad, under the
 * obfuscated name the app's callers use. They only pass it on, so it has no members here.
 */
package com.anythink.core.common.config;

public abstract class h {
}
