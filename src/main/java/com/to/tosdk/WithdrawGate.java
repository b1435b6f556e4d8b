package com.to.tosdk;

import app.config.AdConfigManager;

/**
 * Gate of the earn features (withdraw, red packets, lottery): open while the online-earn switch of
 * the ad config is on. initAfterConsent asks it after AdConfigManager.init has read the saved
 * config, so a first run sees the switch's default, which is on.
 */
public class WithdrawGate {

    public boolean isOpen() {
        return AdConfigManager.isOnlineEarnEnabled();
    }
}
