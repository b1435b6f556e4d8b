/*
 * Exercises the home card's one-key scan and clean on real files in Robolectric's external
 * storage. The @Before method installs one app package, writes four files, starts the main screen
 * and runs the scan until the button's label changes. Each test then either cleans at once or
 * first unchecks one app in the detail list. resultPage builds the CommonCleanResultActivity that
 * the clean starts and returns its view tree for reading the summary. The sizes are picked so that
 * totals show which files were counted: 1024 + 2048 + 4096 is 7 KB, and without the 4096-byte
 * residue the total is 3 KB.
 */
package com.lanlevio.cleaner.v.fragment.main;

import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.storageFile;
import static com.lanlevio.cleaner.AppTestSupport.until;
import static com.lanlevio.cleaner.AppTestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.CommonCleanResultActivity;
import com.lanlevio.cleaner.v.a.MainActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;

/**
 * The home card's junk scan and clean, with storage granted: the files that cleaner.db's rules
 * name (an installed app's ad splash and cache folders, the folder a removed map app left) are
 * found and deleted, others are kept, and the result page shows the size freed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainCleanerFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    /**
     * These three files are named by the rules and must be deleted by a full clean.
     */
    private File adSplash;
    private File appCache;
    private File residue;
    /**
     * This file lies in the app's files folder, which no rule names, so it must survive every
     * clean and stays out of the 7 KB total.
     */
    private File appFile;
    private MainActivity main;
    /**
     * The one-key button; its label tells the scan state from the clean state.
     */
    private TextView button;

    @Before
    public void scan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare PackageInfo that carries only the package name is enough to put the app in the
        // shadow package manager's installed list.
        PackageInfo video = new PackageInfo();
        video.packageName = "com.ss.android.ugc.aweme";
        shadowOf(app.getPackageManager()).installPackage(video);
        // TYPE_AD and TYPE_CACHE rules of the installed app, a TYPE_RESIDUE rule of a removed one.
        adSplash = storageFile("Android/data/com.ss.android.ugc.aweme/splashCache/ad.jpg", 1024);
        appCache = storageFile("Android/data/com.ss.android.ugc.aweme/cache/feed.tmp", 2048);
        // The removed map app's file is 4096 bytes, the part that the second test's 3.00KB total
        // leaves out.
        residue = storageFile("amap/tiles.dat", 4096);
        appFile = storageFile("Android/data/com.ss.android.ugc.aweme/files/draft.mp4", 8192);

        main = startMain(null);
        button = main.findViewById(R.id.tv_one_key_clean);
        assertEquals("一键扫描", button.getText().toString());
        button.performClick();
        // The label switching to the clean state marks the scan as finished.
        until(() -> "一键清理".equals(button.getText().toString()));
        TextView size = main.findViewById(R.id.tv_rubbish_size);
        // 1024 + 2048 + 4096 = 7168 bytes, shown as 7.00KB; the 8192-byte file must not be in this
        // total.
        assertEquals("7.00KB", size.getText().toString());
        // The button ignores a tap within half a second of the last one.
        Thread.sleep(600);
    }

    @Test
    public void oneKeyCleanDeletesWhatTheRulesNameAndTheResultShowsTheSizeFreed() throws Exception {
        // This second tap is the clean, since the setup's sleep has already passed the half-second
        // guard.
        button.performClick();
        assertNotNull(findText(resultPage(), "已清理 7.00KB 垃圾"));
        assertFalse(adSplash.exists() || appCache.exists() || residue.exists());
        assertTrue(appFile.exists());
    }

    @Test
    public void theDetailKeepsAnUncheckedApp() throws Exception {
        // The detail fragment lists each category's apps with check boxes; unchecking the map app
        // keeps its residue from being cleaned.
        main.findViewById(R.id.tv_rubbish_detail).performClick();
        idle(Duration.ofSeconds(1));
        View detail = findFragment(main, AppRubbishDetailFragment.class).getView();
        RecyclerView list = detail.findViewById(R.id.rcv);
        // 广告垃圾, 应用缓存 and 卸载残留 list their apps, all checked; the map app, last, is unchecked.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle(Duration.ofMillis(100));
        TextView mapApp = findText(list, "高德地图");
        // The click lands on the whole row that holds the app's name, which toggles its check.
        list.findContainingItemView(mapApp).performClick();
        idle(Duration.ofMillis(100));
        detail.findViewById(R.id.tv_clean).performClick();
        // 7168 minus the 4096-byte residue leaves 1024 + 2048 = 3072 bytes, shown as 3.00KB.
        assertNotNull(findText(resultPage(), "已清理 3.00KB 垃圾"));
        assertTrue(residue.exists());
        assertFalse(adSplash.exists() || appCache.exists());
    }

    /** Runs the clean screen on to the result page that it starts. */
    private View resultPage() throws Exception {
        // The clean starts the result page itself; Robolectric does not launch it, so it is built
        // here from the recorded intent and idled for a second.
        Intent next = waitForNextActivity(main);
        assertEquals(CommonCleanResultActivity.class.getName(), next.getComponent().getClassName());
        CommonCleanResultActivity result = Robolectric.buildActivity(CommonCleanResultActivity.class, next).setup().get();
        idle(Duration.ofSeconds(1));
        return result.getWindow().getDecorView();
    }
}
