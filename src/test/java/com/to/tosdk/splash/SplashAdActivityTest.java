/*
 * Drives a hot start. After the statement is agreed and MainActivity is built, the test sends the
 * system's close-dialogs broadcast with reason "homekey", stops MainActivity and brings it back to
 * resumed. It expects the app to have started SplashAdActivity, then builds that activity from the
 * captured intent and checks that its container got an ad view. The looper is paused, so every
 * step is followed by idle to run the work it posted.
 */
package com.to.tosdk.splash;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.drainStartedActivities;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.to.tosdk.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

/**
 * The hot-start splash: the user leaves the main screen with the Home key and comes back, and the
 * splash ad shows over it (the server's config turns it on, 60 s apart).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SplashAdActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void comingBackFromTheHomeScreenShowsTheSplashAd() throws Exception {
        newUser();
        // The launcher goes on to the main screen and closes.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(agreeToStatement());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(Duration.ofSeconds(1));
        drainStartedActivities(main.get());

        // Home: the system closes its dialogs and the app goes to the background; then back.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        main.pause().stop();
        main.restart().resume();
        idle();

        // The intent MainActivity started while coming back, or null if none was started.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertNotNull("the splash opens", next);
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent, so the splash gets whatever extras MainActivity put in
        // it.
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, next).setup().get();
        // Gives the ad load 500 ms of paused-looper time to fill the container.
        idle(Duration.ofMillis(500));
        assertTrue("the splash ad is shown", ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount() > 0);
    }
}
