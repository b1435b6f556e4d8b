/*
 * Starts the server from a copy of its default data file with noticeSw turned from 0 to 1. The
 * test then launches LauncherActivity, waits until a ServiceSuspensionDialog is attached to it,
 * checks the notice text, and checks that a Back press leaves the dialog showing.
 */
package com.to.tosdk.statement;

import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.to.tosdk.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.splash.ui.LauncherActivity;
import stubs.server.LocalServer;

/**
 * The service-suspension notice: when the server's app config switches it on, the app shows the
 * server's notice text over the screen the user is on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServiceSuspensionDialogTest {

    /** The server, with its data file's notice switched on. */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server() {
        @Override
        protected void before() throws Throwable {
            // The replace matches only the exact text "\"noticeSw\": 0" with one space; if that
            // text is absent, the copy keeps the switch off and the test fails at the until wait.
            String data = new String(Files.readAllBytes(Paths.get(LocalServer.DEFAULT_CONFIG)), StandardCharsets.UTF_8);
            File file = File.createTempFile("config", ".json");
            // The copy lives in a temp file that is deleted when the JVM exits.
            file.deleteOnExit();
            Files.write(file.toPath(), data.replace("\"noticeSw\": 0", "\"noticeSw\": 1").getBytes(StandardCharsets.UTF_8));
            // Set before super.before, so the server starts from the copy rather than from the
            // default file.
            System.setProperty(LocalServer.CONFIG_PROPERTY, file.getPath());
            super.before();
        }
    };

    @Test
    public void theNoticeShowsOnTheFirstScreenAndBackLeavesIt() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Polls until the dialog appears instead of idling a fixed time, because it shows only
        // after the app config arrives.
        until(() -> findFragment(launcher, ServiceSuspensionDialog.class) != null);

        ServiceSuspensionDialog notice = findFragment(launcher, ServiceSuspensionDialog.class);
        assertNotNull("the notice is shown", notice);
        assertEquals("服务维护中，请稍后再试。", ((TextView) notice.getView().findViewById(R.id.tv_notice)).getText().toString());

        // Back leaves it in place.
        notice.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        notice.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(notice.getDialog().isShowing());
    }
}
