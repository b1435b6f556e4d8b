package com.to.tosdk;

public class DefaultFlagProvider implements FeatureSwitches.ReadyChecker {
    @Override
    public boolean isReady() {
        return false;
    }
}
