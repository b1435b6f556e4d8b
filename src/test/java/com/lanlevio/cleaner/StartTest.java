package com.lanlevio.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.v.a.MainActivity;
import com.to.base.helper.AdConfigHelper;
import com.to.tosdk.statement.AppStatementHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.splash.ui.LauncherActivity;
import stubs.server.LocalServer;

/**
 * The start, as a new user makes it: the launcher from the manifest, the privacy statement
 * (agreed), the cold-start splash ad, then the main screen's two tabs. Prints the texts each
 * screen shows and saves a PNG of it under target/screens/. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    private static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.startForApp();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewUserAgreesReachesBothTabsAndSeesTheSplashOnTheNextStart() throws Exception {
        // A new user: the app was installed just now.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        info.firstInstallTime = System.currentTimeMillis();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(Duration.ofSeconds(2));

        DialogFragment statement = findDialog(launcher);
        assertNotNull("the privacy statement is shown", statement);
        System.out.println("statement URLs: " + AppStatementHelper.getUserAgreement() + " " + AppStatementHelper.getPrivacyPolicy());
        assertTrue(AppStatementHelper.getPrivacyPolicy().startsWith(server.getBaseUrl()));
        show("1-statement", launcher, statement.getDialog());

        // Agreeing starts the SDK; on this first start no ad config is there yet, so the splash
        // ends at once and the main screen follows.
        statement.getDialog().findViewById(R.id.btn_agree).performClick();
        Intent next = waitForNextActivity(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(Duration.ofSeconds(2));
        show("2-main-tab0", main, null);

        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        idle(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        show("3-main-tab1", main, null);

        // The ad config that the SDK fetched after the agreement is kept for the next start.
        for (int i = 0; i < 500 && !AdConfigHelper.getInstance().isConfigLoaded(); i++) {
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(AdConfigHelper.getInstance().isConfigLoaded());

        // Tab 1 has asked for the storage permission; that request is left unanswered.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drains the started activities of the first start
        }

        // The next cold start: the statement was agreed, so the splash ad shows, then the main
        // screen.
        LauncherActivity again = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(Duration.ofMillis(500));
        ViewGroup container = again.findViewById(R.id.fl_splash_container);
        assertTrue("the splash ad is shown", container.getChildCount() > 0);
        show("4-splash", again, null);
        next = waitForNextActivity(again);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusingTheStatementTwiceLeavesTheApp() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        idle(Duration.ofSeconds(1));

        findDialog(launcher).getDialog().findViewById(R.id.btn_disagree).performClick();
        idle(Duration.ofMillis(500));
        DialogFragment retain = findDialog(launcher);
        assertNotNull("the statement asks once more", retain);
        // The dialogs ignore a tap that follows the last one within half a second.
        Thread.sleep(600);
        retain.getDialog().findViewById(R.id.btn_close).performClick();
        idle(Duration.ofMillis(500));

        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    private static Intent waitForNextActivity(Activity activity) {
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            idle(Duration.ofSeconds(1));
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(activity.getClass().getSimpleName() + " goes on to the next screen", next);
        return next;
    }

    private static void idle(Duration duration) {
        ShadowLooper shadow = shadowOf(Looper.getMainLooper());
        shadow.idleFor(duration);
        shadow.idle();
    }

    private static DialogFragment findDialog(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }

    /** Prints the texts shown and draws the activity, with the dialog over it, into a PNG. */
    private static void show(String name, Activity activity, Dialog dialog) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View dialogRoot = dialog.getWindow().getDecorView();
            printTexts(dialogRoot);
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
