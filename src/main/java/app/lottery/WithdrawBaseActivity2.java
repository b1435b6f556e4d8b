/*
 * Empty abstract subclass of LauncherSplashActivity that adds no members or behavior.
 */
package app.lottery;

import void_.short_.void_.splash.LauncherSplashActivity;

public abstract class WithdrawBaseActivity2 extends LauncherSplashActivity {
}
