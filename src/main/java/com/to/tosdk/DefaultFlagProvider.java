/*
 * A ReadyChecker whose isReady always returns false.
 */
package com.to.tosdk;

import com.to.tosdk.callback.ReadyChecker;

public class DefaultFlagProvider implements ReadyChecker {
    @Override
    public boolean isReady() {
        return false;
    }
}
