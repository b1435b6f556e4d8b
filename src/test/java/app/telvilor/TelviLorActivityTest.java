/*
 * Runs the network speed-up flow from first launch. Agreeing to the launcher's statement starts
 * the config load and the timed download. The test polls until both finish, stores the
 * interstitial's waterfall, and opens the screen from the main screen's tools row. It then checks
 * the shown speed, and after the interstitial closes, the result page. The expected text is built
 * from NetSpeedDetector's own figure, using the same unit rule and one-decimal truncation, so the
 * test does not depend on how fast the download was.
 */
package app.telvilor;

import static com.lanlevio.cleaner.AppTestSupport.closeFullScreenAd;
import static com.lanlevio.cleaner.AppTestSupport.configureSlot;
import static com.lanlevio.cleaner.AppTestSupport.findDialog;
import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.constant.AdScene;
import com.lanlevio.cleaner.speed.NetSpeedDetector;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;
import com.to.base.helper.AdConfigHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;
import java.time.Duration;

import app.splash.ui.LauncherActivity;

/**
 * Network speed-up from the tools row, the first open in the process: once the statement is
 * agreed the app times the server's speed-test download; the screen counts up to that speed, and
 * the result page that follows the interstitial reports it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TelviLorActivityTest {

    /**
     * One server is kept up for the whole class; it supplies the config and the download being
     * timed.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theMeasuredSpeedIsShownAndReportedAfterTheInterstitial() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // One second lets the launcher show its statement dialog before the agree button is looked
        // up.
        idle(Duration.ofSeconds(1));
        findDialog(launcher).getDialog().findViewById(R.id.btn_agree).performClick();
        NetSpeedDetector detector = NetSpeedDetector.getInstance();
        // Until the download has been timed, there is no figure.
        for (int i = 0; i < 500 && (!AdConfigHelper.getInstance().isConfigLoaded()
                || detector.getBandwidthKbps() <= 0); i++) {
            // At most 500 rounds of 20 ms looper time plus 20 ms real sleep, about 20 s in all;
            // the real sleep lets the download thread progress.
            idle(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // After the loop only the config load is asserted; the speed figure is read again once the
        // screen has counted up.
        assertTrue(AdConfigHelper.getInstance().isConfigLoaded());
        // A figure from an earlier agreement in this process gives way to this one's.
        Thread.sleep(1000);
        // The slot id is taken from the scene enum, so it stays equal to that scene's id.
        configureSlot(AdScene.INTERACTION_VIDEO_INTERNAL.getAdSceneId(),
                "[{\"adsPlatform\":\"3\",\"oldUserAdsId\":\"gdt_net\",\"b1\":\"gdt_app\"}]");

        MainActivity main = startMain(null);
        tapItem(main.getWindow().getDecorView(), "网络优化");
        // The tap only records the launch intent; the screen is built from that intent on the next
        // line.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TelviLorActivity.class.getName(), intent.getComponent().getClassName());
        TelviLorActivity screen = Robolectric.buildActivity(TelviLorActivity.class, intent).setup().get();
        // Seven seconds of looper time let the count-up animation reach the measured figure.
        idle(Duration.ofSeconds(7));
        int kbps = (int) detector.getBandwidthKbps();
        // Reading the figure twice checks that it no longer changes while the text is compared.
        assertEquals(kbps, (int) detector.getBandwidthKbps());
        // Above 8192 kbps the speed is shown in MB/s as kbps / 8192, otherwise in KB/s as kbps /
        // 8. For example, 16384 gives "2.0MB/s", 8192 gives "1024.0KB/s" and 4000 gives
        // "500.0KB/s".
        String speed = kbps > 8192 ? oneDecimal(kbps / 8192f) + "MB/s" : oneDecimal(kbps / 8f) + "KB/s";
        assertEquals(speed, ((TextView) screen.findViewById(R.id.tv_cur_speed_v)).getText().toString());

        // Closing the interstitial lets the result fragment take over the screen.
        closeFullScreenAd("interstitial");
        idle(Duration.ofSeconds(1));
        View result = findFragment(screen, CommonCleanResultFragment.class).getView();
        assertNotNull(findText(result, "网络优化完成"));
        // The result page must repeat exactly the string the speed screen showed.
        assertNotNull(findText(result, "当前网速 " + speed));
    }

    private static float oneDecimal(float value) {
        // ROUND_DOWN truncates toward zero instead of rounding, so 1.99f becomes 1.9, not 2.0.
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_DOWN).floatValue();
    }
}
