/*
 * Checks that the app manager's delete removes only the chosen app's cache. Two apps are
 * installed, each with one 1 KB cache file, and the screen is opened from the main screen's tools
 * row. One row is tapped and delete pressed, after which only that app's file must be gone. The
 * list fills after setup returns, so the test waits for it with until.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.installApp;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.storageFile;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static com.lanlevio.cleaner.AppTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * The app manager from the tools row: the button under the list deletes the cache of the app
 * chosen in it, and no other app's.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppsDeleteActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void onlyTheChosenAppsCacheIsDeleted() throws Exception {
        installApp("com.example.notes", "便签", false);
        installApp("com.example.music", "音乐", false);
        // Each cache file is 1024 bytes, which is why each row is expected to read 占用 1.00KB.
        File notes = storageFile("Android/data/com.example.notes/cache/page.tmp", 1024);
        File music = storageFile("Android/data/com.example.music/cache/song.tmp", 1024);
        MainActivity main = startMain(null);
        tapItem(main.getWindow().getDecorView(), "应用管理");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AppsDeleteActivity.class.getName(), intent.getComponent().getClassName());
        AppsDeleteActivity screen = Robolectric.buildActivity(AppsDeleteActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The list is filled after setup, so this waits until the 音乐 row exists.
        until(() -> findText(root, "音乐") != null);
        assertNotNull("each app shows the size its cache has", findText(root, "占用 1.00KB"));

        // Tapping the row chooses that app; delete then acts on that choice alone.
        tapItem(root, "音乐");
        screen.findViewById(R.id.tv_delete).performClick();
        // idle lets the deletion finish before the files are checked: music's file must be gone
        // and notes' file kept.
        idle();
        assertFalse(music.exists());
        assertTrue(notes.exists());
    }
}
