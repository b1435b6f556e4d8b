/*
 * Checks the short-video clean end to end under Robolectric. Two video app folders each get a
 * 4096-byte clip in cache/video and a third gets only an empty folder. The home grid tap starts
 * ShortVideoCleanActivity, and the test reads the scan's result from that activity's
 * JunkCleanViewModel. The scan's groups LiveData is filled off the main looper, so the test
 * alternates real sleeps with looper idling until a value arrives. It then compares the listed
 * category types and waits for the finished text.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import androidx.lifecycle.ViewModelProvider;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.function.chat.JunkCleanViewModel;
import com.lanlevio.cleaner.model.junk.RubbishCategory;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Short-video clean opened from the home grid: the scan lists the video apps whose cache folder, named
 * by cleaner.db's TYPE_VIDEO rules, holds files.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShortVideoCleanActivityTest {

    /**
     * One AppTestSupport.Server serves the whole class: as a JUnit class rule it is set up before
     * the test and torn down after it.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theScanListsTheVideoAppsWithCachedFiles() throws Exception {
        // Each app's files go under the emulated external storage's Android/data, in a folder
        // named by its package.
        File data = new File(Environment.getExternalStorageDirectory(), "Android/data");
        for (String app : new String[]{"com.ss.android.ugc.aweme", "com.smile.gifmaker"}) {
            File video = new File(data, app + "/cache/video/clip.mp4");
            video.getParentFile().mkdirs();
            // The content is all zero bytes; the test checks only which apps end up listed, not
            // what the files hold.
            Files.write(video.toPath(), new byte[4096]);
        }
        // This third app's video folder exists but holds no file, so it must stay out of the list;
        // the expected set below has two entries.
        new File(data, "com.tencent.weishi/cache/video").mkdirs();

        // The permission is granted before startMain, so every activity in the flow sees
        // WRITE_EXTERNAL_STORAGE as held from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain(null);
        tapItem(main.getWindow().getDecorView(), "短视频清理");
        // Robolectric only records the start; the activity is built by hand from the recorded
        // intent two lines below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShortVideoCleanActivity.class.getName(), intent.getComponent().getClassName());
        ShortVideoCleanActivity screen = Robolectric.buildActivity(ShortVideoCleanActivity.class, intent).setup().get();
        JunkCleanViewModel viewModel = new ViewModelProvider(screen).get(JunkCleanViewModel.class);
        // This loop runs at most 250 rounds of 20 ms real sleep plus 20 ms looper time, so about 5
        // s of wall clock, and stops once groups has a value. The sleep lets background work run,
        // and the idle delivers what that work posted to the main looper.
        for (int i = 0; i < 250 && viewModel.groups.getValue() == null; i++) {
            Thread.sleep(20);
            idle(Duration.ofMillis(20));
        }
        // The TreeSet orders the types, so the comparison does not depend on the order in which
        // the scan found the apps.
        Set<String> apps = new TreeSet<>();
        for (RubbishCategory category : viewModel.groups.getValue()) {
            apps.add(category.getType());
        }
        // In natural String order, '快' (U+5FEB) sorts before '抖' (U+6296), which gives this order.
        assertEquals("[快手, 抖音]", apps.toString());
        // FileMagicUtils's file-type table is blank (first commit), so no file in them counts and
        // the result page follows at once.
        idle(Duration.ofSeconds(1));
        // The text is looked up anywhere in the screen's window, after a second of looper time.
        assertNotNull(findText(screen.getWindow().getDecorView(), "清理完成"));
    }
}
