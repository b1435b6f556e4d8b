/*
 * Stand-in for the TopOn (AnyThink) China SDK's permission request helper, under the obfuscated name
 * the app's callers use. continue__2 is the callback a permission request is registered with, by
 * request code; it hears the request's result.
 */
package com.anythink.china.common;

public final class short__2 {

    private short__2() {
    }

    public interface continue__2 {
        void onRequestPermissionsResult(String[] permissions, int[] grantResults);
    }
}
