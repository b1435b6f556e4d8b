/*
 * Eager singleton that forwards to WidgetManager: shouldShow asks whether the offer is due, and
 * show asks for the pin. It holds no state of its own, so the once-only rule lives entirely in
 * WidgetManager.
 */
package app.reward.preload;

import android.app.Activity;

import app.withdraw.widget.WidgetManager;

/**
 * The withdraw widget's offer on the launch splash. It is due once: while the withdraw config
 * names scene "1" and the splash has not shown it yet ("sp_key_widget_has_splash_showed", which the
 * splash sets after show).
 */
public class SplashGate {

    private static final SplashGate INSTANCE = new SplashGate();

    public static SplashGate getInstance() {
        return INSTANCE;
    }

    private SplashGate() {
    }

    public boolean shouldShow() {
        return WidgetManager.getInstance().shouldShowSplash();
    }

    /**
     * Asks the home screen to pin the withdraw widget, recorded under the given scene.
     */
    public void show(Activity activity, String scene) {
        WidgetManager.getInstance().addWidget(activity, scene);
    }
}
