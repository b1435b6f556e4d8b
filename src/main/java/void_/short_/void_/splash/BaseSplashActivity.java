package void_.short_.void_.splash;

import android.app.Activity;

/**
 * Base of the full-screen splash-ad screens. A plain Activity, since the splash drops the title
 * bar with requestWindowFeature before its content is set.
 */
public abstract class BaseSplashActivity extends Activity {

    /**
     * Whether the splash ad has been shown on this screen.
     */
    protected abstract boolean isAdShown();
}
