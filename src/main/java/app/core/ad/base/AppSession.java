package app.core.ad.base;

import android.os.Bundle;

/**
 * How the running session was launched, recorded by the launch splash once its ad is done. Both
 * stay null until then.
 */
public class AppSession {

    /**
     * The package that launched the app (the home screen, a widget host, another app), or null
     * when the system did not say.
     */
    public static String launchSource;

    /**
     * A copy of the launch intent's extras, or null when it had none.
     */
    public static Bundle launchExtra;
}
