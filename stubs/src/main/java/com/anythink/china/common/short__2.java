/*
 * Stand-in for the TopOn (AnyThink) China SDK's permission request helper, under the obfuscated name
 * the app's callers use. continue__2 is the callback a permission request is registered with; the
 * callers only keep it by request code, so it has no members here.
 */
package com.anythink.china.common;

public final class short__2 {

    private short__2() {
    }

    public interface continue__2 {
    }
}
