/*
 * Walks a new user from the main screen through the cooling feature and checks what follows. When
 * cooling has finished, the main activity hosts a FuncGuideDialog titled for the junk clean, and
 * its action opens AppRubbishDetailFragment. newUser and agreeToStatement set up the user state
 * before the main screen starts. Each started activity is built by hand from the intent its parent
 * recorded. The looper is idled for a second after each step so that delayed posts have run before
 * the next lookup.
 */
package com.lanlevio.cleaner.v.dialog;

import static com.lanlevio.cleaner.AppTestSupport.agreeToStatement;
import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.newUser;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.main.AppRubbishDetailFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import app.telvilor.CoolingScanActivity;

/**
 * The function guide: once a feature started from the main screen has finished, the main screen
 * recommends the next one (the server's config turns the guide on), and the guide's action opens
 * it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FuncGuideDialogTest {

    /**
     * A class rule: one AppTestSupport.Server, set up before and torn down after the class.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void afterCoolingTheGuideRecommendsTheJunkCleanAndOpensIt() throws Exception {
        newUser();
        agreeToStatement();
        MainActivity main = startMain(null);

        tapItem(main.getWindow().getDecorView(), "手机降温");
        // Robolectric records the start instead of launching it; the next line checks that it
        // targets the cooling scan.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CoolingScanActivity.class.getName(), next.getComponent().getClassName());
        CoolingScanActivity cooling = Robolectric.buildActivity(CoolingScanActivity.class, next).setup().get();
        idle(Duration.ofSeconds(1));
        // The button is pressed only after the first idle, so the work the scan screen posted at
        // start has run.
        cooling.findViewById(R.id.btn_cooling).performClick();
        idle(Duration.ofSeconds(1));
        // The string only labels the ad for AppTestSupport; the guide is looked up after the ad is
        // closed and the looper has run on.
        closeFullScreenAd("cooling interstitial");
        idle(Duration.ofSeconds(1));

        // The guide is looked up on main, not on the cooling activity, because the dialog belongs
        // to the main screen.
        FuncGuideDialog guide = findFragment(main, FuncGuideDialog.class);
        assertNotNull("the main screen shows the guide", guide);
        assertEquals("垃圾清理", ((TextView) guide.getView().findViewById(R.id.tv_title)).getText().toString());

        // The click goes to the dialog's own view, and the detail fragment is then looked up in
        // the main activity.
        guide.getView().findViewById(R.id.tv_action).performClick();
        idle(Duration.ofSeconds(1));
        assertNotNull("the junk detail opens", findFragment(main, AppRubbishDetailFragment.class));
    }
}
