/*
 * prepare does nothing; init only calls WithdrawManager.refresh().
 */
package com.to.tosdk;

import app.withdraw.widget.WithdrawManager;

public class SdkInitializer {

    public static void prepare() {

    }
    public static void init() {
        WithdrawManager.refresh();
    }
}
