/*
 * Simulates a second app start in one JVM. newUser and agreeToStatement perform the first start,
 * which stores the server's config. The test then clears WithdrawManager.initSuccess, calls the
 * application's onCreate again and advances the paused looper by one second. It checks that the
 * earn module is initialised even though the online-earn switch is off.
 */
package com.to.tosdk;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.newUser;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanlevio.cleaner.AppTestSupport;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import app.config.AdConfigManager;
import app.withdraw.WithdrawManager;

/**
 * The start after the statement was agreed on an earlier one.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SdkBootstrapTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theEarnModuleIsInitialisedOnTheSecondStart() throws Exception {
        newUser();
        // The first start stores the server's config, whose online-earn switch no data can set.
        agreeToStatement();

        // The second start, in a new process: the module starts uninitialised.
        WithdrawManager.initSuccess = false;
        RuntimeEnvironment.getApplication().onCreate();
        idle(Duration.ofSeconds(1));

        // The switch is off, which shows that initialising WithdrawManager does not depend on it.
        assertFalse(AdConfigManager.isOnlineEarnEnabled());
        assertTrue("WithdrawManager is initialised", WithdrawManager.initSuccess);
    }
}
