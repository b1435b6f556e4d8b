/*
 * Eagerly created singleton whose start() launches the background work that follows consent, which
 * is the red-packet reward video prefetch.
 */
package core.sdk.base.manager;

import app.withdraw.widget.RedPacketPrefetcher;

/**
 * Background work the SDK starts once the privacy statement is agreed
 * (SdkBootstrap.initAfterConsent).
 */
public class StartupTasks {

    private static final StartupTasks INSTANCE = new StartupTasks();

    public static StartupTasks getInstance() {
        return INSTANCE;
    }

    private StartupTasks() {
    }

    public void start() {
        // Preloads the red-packet reward video a second later, for the activity then on top.
        RedPacketPrefetcher.start();
    }
}
