/*
 * Stand-in for the TopOn (AnyThink) SDK's device info, under the obfuscated name the app's callers
 * use: native__3 = the device's HTTP User-Agent.
 */
package com.anythink.core.common.this_;

public final class final__2 {

    private final__2() {
    }

    public static String native__3() {
        return System.getProperty("http.agent");
    }
}
