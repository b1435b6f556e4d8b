package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.addMediaFiles;
import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFileDetailFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

/**
 * The storage tab (tab 1) with storage granted: its four rows finish scanning, a one-key clean on
 * tab 0 refreshes them, and each media row opens a list of its own kind.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeepCleanFragmentTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void theRowsFinishScanningAndAOneKeyCleanRefreshesTheApkAndResidueRows() throws Exception {
        // An APK that aapt built (the app's own resources), the data of a map app that is not
        // installed (a TYPE_RESIDUE rule of cleaner.db), and two files of one name.
        File apk = file("Download/tool.apk");
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        file("amap/tiles.dat");
        file("a/notes.txt");
        file("b/notes.txt");
        addMediaFiles(apk);
        MainActivity main = openStorageTab();
        // The scans' results reach the main thread together.
        Thread.sleep(1000);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        until(() -> IntStream.range(0, 4).noneMatch(row -> "扫描中…".equals(size(rows, row))));
        // Large files, APKs, residue, repeat files: each row has ended its scan.
        assertEquals("未发现", size(rows, 0));
        for (int row = 1; row <= 3; row++) {
            assertNotEquals("row " + row + " scanned", "扫描中…", size(rows, row));
            assertNotEquals("row " + row + " found", "未发现", size(rows, row));
        }

        main.findViewById(R.id.ll_clean).performClick();
        idle(Duration.ofSeconds(1));
        TextView oneKey = main.findViewById(R.id.tv_one_key_clean);
        oneKey.performClick();
        until(() -> "一键清理".equals(oneKey.getText().toString()));
        // The button ignores a tap within half a second of the last one.
        Thread.sleep(600);
        oneKey.performClick();
        until(() -> "未发现".equals(size(rows, 1)) && "未发现".equals(size(rows, 2)));
        assertFalse(apk.exists());
        assertEquals("未发现", size(rows, 1));
        assertEquals("未发现", size(rows, 2));
    }

    @Test
    public void eachMediaRowListsItsOwnKindAndDeletesOnlyWhatItLists() throws Exception {
        File photo = file("DCIM/photo.jpg");
        File song = file("Music/song.mp3");
        File report = file("Documents/report.pdf");
        addMediaFiles(photo, song, report);
        MainActivity main = openStorageTab();
        RecyclerView media = main.findViewById(R.id.recycler_view2);

        // 图片: a tap on the one picture opens it.
        tap(media, 0);
        RecyclerView list = findFragment(main, DeepFileDetailFragment.class).getView().findViewById(R.id.rcv_detail);
        assertEquals("a date and one file", 2, list.getAdapter().getItemCount());
        tap(list, 1);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getExtras().toString().contains(photo.getPath()));

        // 文档: the document listed, 全选 and delete remove it alone.
        main.onBackPressed();
        idle();
        tap(media, 3);
        DeepFileDetailFragment documents = findFragment(main, DeepFileDetailFragment.class);
        View root = documents.getView();
        assertNotNull(findText(root, "report.pdf"));
        assertNull(findText(root, "song.mp3"));
        root.findViewById(R.id.lay_check_all).performClick();
        idle();
        root.findViewById(R.id.tv_delete).performClick();
        idle();
        // The confirm ignores a tap within half a second of the delete tap.
        Thread.sleep(600);
        ((DialogFragment) documents.getChildFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.tv_yes).performClick();
        until(() -> !report.exists());
        assertFalse(report.exists());
        assertTrue(photo.exists() && song.exists());
    }

    private static MainActivity openStorageTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain(null);
        main.findViewById(R.id.ll_phone).performClick();
        idle();
        return main;
    }

    private static File file(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[4096]);
        return file;
    }

    /** Runs the looper, and the workers in real time, until done or for five seconds. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(Duration.ofMillis(50));
        }
    }

    private static void tap(RecyclerView list, int position) {
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(Duration.ofSeconds(1));
    }

    private static String size(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_size)).getText().toString();
    }
}
