/*
 * Tests the speed-up flow from the home grid. Two user apps and one system app are installed, and
 * MainActivity is started. Tapping the speed-up tile starts AccelerateActivity, which is built
 * from the caught intent. The list is polled until it fills, and the title must count only the two
 * user apps. Tapping one of them leaves a single app ticked, and the speed-up button must lead to
 * the common result fragment, which shows a 1% gain.
 */
package app.telvilor;

import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.installApp;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static com.lanlevio.cleaner.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.fragment.CommonCleanResultFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Phone speed-up from the home grid: the user's apps are listed, the system's left out; the apps
 * left ticked are sped up and counted on the result page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccelerateActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theUserAppsAreListedAndTheTickedOnesCounted() throws Exception {
        installApp("com.example.notes", "便签", false);
        installApp("com.example.music", "音乐", false);
        // The true flag marks this as a system app, which the list has to leave out.
        installApp("com.android.phone", "电话", true);
        MainActivity main = startMain(null);
        tapItem(main.getWindow().getDecorView(), "手机加速");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AccelerateActivity.class.getName(), intent.getComponent().getClassName());
        AccelerateActivity screen = Robolectric.buildActivity(AccelerateActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The list fills asynchronously, so its rows are polled for.
        until(() -> findText(root, "便签") != null);
        // The three apps installed above give a count of 2, because the system app is excluded.
        assertEquals("发现 2 个应用正在运行", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        assertNull("the system app", findText(root, "电话"));

        // With one of the two toggled, one app stays ticked, and that is what the result counts.
        tapItem(root, "音乐");
        screen.findViewById(R.id.btn_acc).performClick();
        // The result page appears as a fragment inside the same activity.
        until(() -> findFragment(screen, CommonCleanResultFragment.class) != null);
        assertNotNull(findText(root, "手机已提速 1%"));
    }
}
