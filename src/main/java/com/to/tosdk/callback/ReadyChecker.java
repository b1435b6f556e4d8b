/*
 * Callback contract whose single method reports whether the implementer is ready.
 */
package com.to.tosdk.callback;

public interface ReadyChecker {
    public abstract boolean isReady();
}
