/*
 * Answers the earn-module gate with a constant: isOpen always returns true, so no config or stored
 * state can close withdrawals, red packets or lottery.
 */
package com.to.tosdk;

/**
 * Gate of the earn features (withdraw, red packets, lottery), asked by initAfterConsent before it
 * initialises WithdrawManager. The earn module is built into this app, so the gate is open on
 * every start. The ad config's online-earn switch is not used: it is read under a hidden key with
 * no default, so it is 0 as soon as a config has arrived, and would close the module from the
 * second start on.
 */
public class WithdrawGate {

    public boolean isOpen() {
        return true;
    }
}
