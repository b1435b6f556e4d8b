/*
 * Checks the popups the app opens on system events, once for each of four ROM names forced into
 * RomUtils. For each event, assertFix() empties the started-activity queue, sends the broadcast,
 * builds PromptPopupActivity from the intent it started, and checks the title and then either the
 * network icon or a loaded animation. It then taps the action button and checks the screen that
 * opens. The source read from the popup's intent must reappear on that screen's intent, and the
 * popup must be finishing.
 */
package app.telvilor;

import static com.lanlevio.cleaner.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.splash.SplashIntents;
import com.lib.common.utils.RomUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.config.AdConfigManager;

/**
 * The popups outside the app, on each ROM that has its own guide pages: every event's popup
 * shows its warning with the ROM's animation, or for a network switch the ROM's network icon, and
 * its button opens the screen that fixes what it warns of.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PromptPopupActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachRomsPopupShowsItsWarningAndItsButtonOpensTheFix() throws InterruptedException {
        // The server's rules (config.json) turn the popups on once its config has arrived.
        AppTestSupport.agreeToStatement();
        AppTestSupport.until(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> AdConfigManager.ACTION_LOAD_CONFIG_SUCCESS.equals(i.getAction())));
        // roms and wifiIcons are parallel arrays: index i pairs a ROM with the icon its
        // network-switch popup must show.
        String[] roms = {RomUtils.ROM_EMUI, RomUtils.ROM_OPPO, RomUtils.ROM_VIVO, RomUtils.ROM_MIUI};
        int[] wifiIcons = {R.drawable.ic_popup_huawei_wifi, R.drawable.ic_popup_oppo_wifi,
                R.drawable.ic_popup_vivo_wifi, R.drawable.ic_popup_xiaomi_wifi};
        for (int i = 0; i < roms.length; i++) {
            // The ROM the device reports, which RomUtils reads once through getprop and keeps.
            ReflectionHelpers.setStaticField(RomUtils.class, "romName", roms[i]);
            // A close-system-dialogs broadcast with reason homekey and a user-present broadcast
            // both lead to AccelerateActivity, a power disconnect leads to CoolingScanActivity,
            // and a connectivity change leads to TelviLorActivity; icon 0 means the popup is
            // expected to show an animation rather than an icon.
            assertFix(roms[i], new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"),
                    AccelerateActivity.class, 0);
            assertFix(roms[i], new Intent(Intent.ACTION_USER_PRESENT), AccelerateActivity.class, 0);
            assertFix(roms[i], new Intent(Intent.ACTION_POWER_DISCONNECTED), CoolingScanActivity.class, 0);
            assertFix(roms[i], new Intent(ConnectivityManager.CONNECTIVITY_ACTION), TelviLorActivity.class, wifiIcons[i]);
        }
    }

    /** Sends the event, checks its popup (its animation, or the icon given) and taps its button. */
    private void assertFix(String rom, Intent event, Class<?> fix, int icon) throws InterruptedException {
        // Empties the queue so that the intent read after the broadcast is the popup this event
        // started.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what came before
        }
        app.sendBroadcast(event);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        String what = rom + " " + event.getAction();
        assertNotNull(what, started);
        // The source the popup was started with; it is compared at the end with the one the fix's
        // intent carries.
        int type = SplashIntents.getSplashFrom(started);
        PromptPopupActivity popup = Robolectric.buildActivity(PromptPopupActivity.class, started).setup().get();

        assertEquals(what, "警告⚠️", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        LottieAnimationView picture = popup.findViewById(R.id.lottie_animation);
        if (icon != 0) {
            // getCreatedFromResId() gives the resource ID the drawable was made from, so the icon
            // is matched by resource, not by pixels.
            assertEquals(what, icon, shadowOf(picture.getDrawable()).getCreatedFromResId());
        } else {
            // The ROM's animation loads from the assets on a worker thread.
            for (int i = 0; i < 100 && picture.getComposition() == null; i++) {
                Thread.sleep(10);
                idle();
            }
            assertNotNull(what + ": the animation", picture.getComposition());
        }

        popup.findViewById(R.id.tv_action1).performClick();
        // The fix is started by the popup itself, so it is read from the popup's shadow, not from
        // the application's.
        Intent opened = shadowOf(popup).getNextStartedActivity();
        assertNotNull(what + " opens " + fix.getSimpleName(), opened);
        assertEquals(what, fix.getName(), opened.getComponent().getClassName());
        assertEquals(what, type, SplashIntents.getSplashFrom(opened));
        assertTrue(popup.isFinishing());
    }
}
