/*
 * Stand-in for the TopOn (AnyThink) SDK's tracking-request manager, under the obfuscated name the
 * app's callers use: continue__5 = getInstance.
 */
package com.anythink.core.common;

public final class continue$volatile {

    private static final continue$volatile INSTANCE = new continue$volatile();

    private continue$volatile() {
    }

    public static continue$volatile continue__5() {
        return INSTANCE;
    }
}
