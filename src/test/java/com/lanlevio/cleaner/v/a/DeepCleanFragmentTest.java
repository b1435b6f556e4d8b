/*
 * Tests the storage tab: openStorageTab grants storage, starts the main screen and switches to the
 * tab. rows holds the four scan rows, in order large files, APKs, residue and repeat files; each
 * row's tv_size reads 扫描中… while scanning and 未发现 when nothing is found. media holds the media
 * rows. tap() idles before clicking, so the view holder is bound, and gives the opened detail a
 * second to appear; size() needs a bound holder as well. deleteSelection ticks nothing itself: it
 * takes the selection made in the detail, confirms through the fragment's child dialog, and waits
 * for the result page. That is why each section of the last test taps its row, sets its ticks, and
 * only then deletes.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.addMediaFiles;
import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.storageFile;
import static com.lanlevio.cleaner.AppTestSupport.until;
import static com.lanlevio.cleaner.AppTestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.fragment.deepclean.ApkFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.DeepFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.LargeFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.RepeatFileDetailFragment;
import com.lanlevio.cleaner.v.fragment.deepclean.ResidueDetailFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.IntStream;

/**
 * The storage tab (tab 1) with storage granted: its four rows finish scanning, a one-key clean on
 * tab 0 refreshes them, each row's detail deletes what is selected there, and each media row
 * opens a list of its own kind.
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
        File apk = storageFile("Download/tool.apk", 4096);
        // The source path is relative to the working directory, so the module's build output must
        // be present; REPLACE_EXISTING is needed because storageFile has already created the file.
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        storageFile("amap/tiles.dat", 4096);
        storageFile("a/notes.txt", 4096);
        storageFile("b/notes.txt", 4096);
        addMediaFiles(apk);
        MainActivity main = openStorageTab();
        // The scans' results reach the main thread together.
        Thread.sleep(1000);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        // Polls until no row reads 扫描中…; size fails if a row's view holder is not bound.
        until(() -> IntStream.range(0, 4).noneMatch(row -> "扫描中…".equals(size(rows, row))));
        // Large files, APKs, residue, repeat files: each row has ended its scan.
        assertEquals("未发现", size(rows, 0));
        for (int row = 1; row <= 3; row++) {
            assertNotEquals("row " + row + " scanned", "扫描中…", size(rows, row));
            assertNotEquals("row " + row + " found", "未发现", size(rows, row));
        }

        // Switches to tab 0, where the one-key clean button is.
        main.findViewById(R.id.ll_clean).performClick();
        idle(Duration.ofSeconds(1));
        TextView oneKey = main.findViewById(R.id.tv_one_key_clean);
        oneKey.performClick();
        // The first tap's run ends when the button reads 一键清理 again; the second tap below is the
        // one that cleans.
        until(() -> "一键清理".equals(oneKey.getText().toString()));
        // The button ignores a tap within half a second of the last one.
        Thread.sleep(600);
        oneKey.performClick();
        // The APK and residue rows are rescanned after the clean; the wait holds until both read
        // 未发现.
        until(() -> "未发现".equals(size(rows, 1)) && "未发现".equals(size(rows, 2)));
        assertFalse(apk.exists());
        assertEquals("未发现", size(rows, 1));
        assertEquals("未发现", size(rows, 2));
    }

    @Test
    public void eachMediaRowListsItsOwnKindAndDeletesOnlyWhatItLists() throws Exception {
        File photo = storageFile("DCIM/photo.jpg", 4096);
        File song = storageFile("Music/song.mp3", 4096);
        File report = storageFile("Documents/report.pdf", 4096);
        addMediaFiles(photo, song, report);
        MainActivity main = openStorageTab();
        RecyclerView media = main.findViewById(R.id.recycler_view2);

        // 图片: a tap on the one picture opens it.
        tap(media, 0);
        RecyclerView list = findFragment(main, DeepFileDetailFragment.class).getView().findViewById(R.id.rcv_detail);
        // The picture list holds a date heading at position 0 and the one photo at position 1.
        assertEquals("a date and one file", 2, list.getAdapter().getItemCount());
        tap(list, 1);
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer's extras carry the photo's path.
        assertTrue(viewer.getExtras().toString().contains(photo.getPath()));

        // 音乐管理: the song listed by name in the flat list, 全选 and delete remove it alone.
        main.onBackPressed();
        idle();
        tap(media, 2);
        DeepFileDetailFragment songs = findFragment(main, DeepFileDetailFragment.class);
        View root = songs.getView();
        // The music list is flat: its layout manager is not the grid the pictures use.
        assertFalse(((RecyclerView) root.findViewById(R.id.rcv_detail)).getLayoutManager() instanceof GridLayoutManager);
        // The song is listed by file name, and the PDF, another kind of file, is not.
        assertNotNull(findText(root, "song.mp3"));
        assertNull(findText(root, "report.pdf"));
        root.findViewById(R.id.lay_check_all).performClick();
        idle();
        root.findViewById(R.id.tv_delete).performClick();
        idle();
        // The confirm ignores a tap within half a second of the delete tap.
        Thread.sleep(600);
        ((DialogFragment) songs.getChildFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.tv_yes).performClick();
        // The delete finishes off the main thread; polling until the file is gone comes before the
        // checks.
        until(() -> !song.exists());
        assertFalse(song.exists());
        // Only the listed song is removed; the photo and the report stay.
        assertTrue(photo.exists() && report.exists());
    }

    @Test
    public void eachRowsDetailDeletesTheFilesSelectedThere() throws Exception {
        File big = storageFile("Movies/big.mp4", 0);
        try (RandomAccessFile sparse = new RandomAccessFile(big, "rw")) {
            // 12 << 20 is 12 × 1,048,576 = 12,582,912 bytes, over the large-file size; setLength
            // extends the file without writing that data.
            sparse.setLength(12 << 20);
        }
        File apk = storageFile("Download/one.apk", 0);
        Files.copy(Paths.get("target/resources.ap_"), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Without options, Files.copy fails if two.apk exists, which each test's fresh storage
        // root rules out.
        File otherApk = Files.copy(apk.toPath(), apk.toPath().resolveSibling("two.apk")).toFile();
        File map = storageFile("amap/tiles.dat", 4096);
        File music = storageFile("qqmusic/song.cache", 4096);
        File[] notes = {storageFile("a/notes.txt", 4096), storageFile("b/notes.txt", 4096)};
        addMediaFiles(big, apk, otherApk);
        MainActivity main = openStorageTab();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        until(() -> IntStream.range(0, 4).noneMatch(row -> "扫描中…".equals(size(rows, row))));

        // 大文件: 全选 takes the video over 10 MB.
        tap(rows, 0);
        // 全选 ticks every listed large file, here only the video, before the delete.
        LargeFileDetailFragment large = findFragment(main, LargeFileDetailFragment.class);
        large.getView().findViewById(R.id.lay_check_all).performClick();
        deleteSelection(main, large);
        assertFalse(big.exists());

        // 安装包: both are this app's, so listed under 已安装; the first is ticked.
        tap(rows, 1);
        ApkFileDetailFragment apks = findFragment(main, ApkFileDetailFragment.class);
        // Position 1 is the first APK, after the 已安装 heading at 0; tapping it ticks only that
        // file.
        tap(apks.getView().findViewById(R.id.rcv_detail), 1);
        deleteSelection(main, apks);
        assertFalse(apk.exists());
        assertTrue(otherApk.exists());

        // 卸载残留: the map app's folder is ticked, the music app's kept.
        tap(rows, 2);
        ResidueDetailFragment residue = findFragment(main, ResidueDetailFragment.class);
        RecyclerView folders = residue.getView().findViewById(R.id.rcv_detail);
        // findContainingItemView climbs from the 高德地图 label to its row, so the click reaches the
        // row's handler and ticks that folder.
        folders.findContainingItemView(findText(folders, "高德地图")).performClick();
        deleteSelection(main, residue);
        assertFalse(map.exists());
        assertTrue(music.exists());

        // 重复文件: each name's copies but the first come ticked.
        tap(rows, 3);
        // No ticks are set here; the delete takes the copies that come ticked.
        deleteSelection(main, findFragment(main, RepeatFileDetailFragment.class));
        // On booleans != is exclusive or: exactly one of the two same-named files is left.
        assertTrue(notes[0].exists() != notes[1].exists());
    }

    private static MainActivity openStorageTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain(null);
        // Switches the main screen to the storage tab.
        main.findViewById(R.id.ll_phone).performClick();
        idle();
        return main;
    }

    /** Taps 删除 and confirms, and waits for the clean to reach its result page. */
    private static void deleteSelection(MainActivity main, Fragment detail) throws Exception {
        // Drains pending work, so the ticks made just before are applied before Delete is tapped.
        idle();
        // Delete and its confirm ignore a tap within half a second of the last one.
        Thread.sleep(600);
        detail.getView().findViewById(R.id.tv_delete).performClick();
        idle();
        Thread.sleep(600);
        ((DialogFragment) detail.getChildFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals(CommonCleanResultActivity.class.getName(), waitForNextActivity(main).getComponent().getClassName());
        // One second for the result page and the main screen to settle before the next row is
        // tapped.
        idle(Duration.ofSeconds(1));
    }

    private static void tap(RecyclerView list, int position) {
        // Idle first, since findViewHolderForAdapterPosition returns null for a row that is not
        // laid out yet.
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // One second of looper time lets the opened detail fragment attach before it is looked up.
        idle(Duration.ofSeconds(1));
    }

    private static String size(RecyclerView rows, int position) {
        // Reads the size label of the row at that position; the row must already be bound.
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_size)).getText().toString();
    }
}
