/*
 * Keeps the running application in a static field set in attachBaseContext, and returns it through
 * getInstance.
 */
package com.lib.common.base;

import android.app.Application;
import android.content.Context;

/**
 * Application base that keeps the running instance, so code without a Context at hand can use
 * getInstance() as the process-wide Context.
 */
public class BaseApplication extends Application {

    /**
     * One per process, written once when the system attaches the application.
     */
    private static BaseApplication instance;

    /**
     * Null until the system has attached the application, which happens before any provider,
     * activity or service is created.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than in onCreate, so content providers created before onCreate can use it.
        instance = this;
    }
}
