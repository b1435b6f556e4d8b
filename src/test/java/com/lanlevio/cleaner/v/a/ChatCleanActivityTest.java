package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static com.lanlevio.cleaner.AppTestSupport.storageFile;
import static com.lanlevio.cleaner.AppTestSupport.tapItem;
import static com.lanlevio.cleaner.AppTestSupport.until;
import static com.lanlevio.cleaner.AppTestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.v.fragment.chat.ChatCleanDetailItemFragment;

import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;

/**
 * WeChat and QQ clean, opened from the main screen with storage granted: the categories list the
 * files in the chat app's folders with their sizes, and a selection is deleted. QqCacheCleaner
 * keeps the storage root of its first use, one root for the process, where Robolectric gives each
 * test a root of its own: the QQ test runs first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h1000dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatCleanActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    /** The screen that open started last. */
    private static ActivityController<ChatCleanActivity> opened;

    private static final String ACCOUNT = "tencent/MicroMsg/0123456789abcdef0123456789abcdef/";

    @Test
    public void weChatListsItsCategoriesAndDeletesTheTickedPicture() throws Exception {
        storageFile("tencent/MicroMsg/Download/report.pdf", 3072);
        File first = storageFile(ACCOUNT + "image2/ab/first.jpg", 1024);
        File second = storageFile(ACCOUNT + "image2/cd/second.jpg", 2048);
        storageFile(ACCOUNT + "voice2/ef/msg.amr", 512);
        ChatCleanActivity screen = open("微信专清");
        View root = screen.getWindow().getDecorView();
        TextView total = screen.findViewById(R.id.tv_scan_result);
        // The scan adds up in the background: wait for its total, then for the rows it redraws.
        until(() -> findText(root, "表情包") != null && "6.50KB".contentEquals(total.getText()));
        idle();
        assertEquals("6.50KB", total.getText().toString());
        assertEquals("3.00KB", size(root, "聊天文件"));
        assertEquals("3.00KB", size(root, "聊天图片"));
        assertEquals("0B", size(root, "聊天视频"));
        assertEquals("512B", size(root, "语音"));

        // 聊天图片, newest first: a tap on a picture opens it, its tick marks it for deleting.
        tapItem(root, "聊天图片");
        idle(Duration.ofSeconds(1));
        ChatCleanDetailItemFragment pictures = findFragment(screen, ChatCleanDetailItemFragment.class);
        tapItem(pictures.getView(), "1.00KB");
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getExtras().toString().contains(first.getPath()));
        View row = findText(pictures.getView(), "1.00KB");
        ((View) row.getParent()).findViewById(R.id.iv_check).performClick();
        idle();
        deleteSelection(screen, pictures);
        assertFalse(first.exists());
        assertTrue(second.exists());
    }

    @Test
    public void qqListsItsCategoriesAndOneKeyCleansItsCache() throws Exception {
        File document = storageFile("tencent/QQfile_recv/notes.txt", 1024);
        File picture = storageFile("tencent/MobileQQ/chatpic/chatimg/ab/photo.jpg", 2048);
        File[] cache = {storageFile(".qmt/log.tmp", 4096), storageFile("Tencent/MobileQQ/diskcache/thumb", 1024)};
        ChatCleanActivity screen = open("QQ专清");
        View root = screen.getWindow().getDecorView();
        TextView total = screen.findViewById(R.id.tv_scan_result);
        // The scan adds up in the background: wait for its total, then for the rows it redraws.
        until(() -> findText(root, "语音") != null && "8.00KB".contentEquals(total.getText()));
        idle();
        assertEquals("8.00KB", total.getText().toString());
        assertEquals("1.00KB", size(root, "聊天文件"));
        assertEquals("2.00KB", size(root, "聊天图片"));

        // The one-key row ticks the cache, which has files. QQ has no junk row, so only the
        // cache is cleaned.
        Thread.sleep(600);
        screen.findViewById(R.id.tv_one_key_clean).performClick();
        assertEquals(CommonCleanResultActivity.class.getName(), waitForNextActivity(screen).getComponent().getClassName());
        assertEquals("[2]", ViewModelProviders.of(screen).get(ChatCleanerViewModel.class).positionsLiveData.getValue().toString());
        assertFalse(cache[0].exists() || cache[1].exists());
        assertTrue(document.exists() && picture.exists());
    }

    @Test
    public void theRowsAndTotalStayTheSameWhenTheScreenIsRecreated() throws Exception {
        storageFile(ACCOUNT + "image2/ab/first.jpg", 1024);
        ChatCleanActivity screen = open("微信专清");
        View root = screen.getWindow().getDecorView();
        TextView total = screen.findViewById(R.id.tv_scan_result);
        until(() -> findText(root, "表情包") != null && "1.00KB".contentEquals(total.getText()));
        idle();
        int rows = ((RecyclerView) screen.findViewById(R.id.rcv_cleaner)).getAdapter().getItemCount();

        opened.recreate();
        idle(Duration.ofSeconds(1));
        ChatCleanActivity again = opened.get();
        assertEquals(rows, ((RecyclerView) again.findViewById(R.id.rcv_cleaner)).getAdapter().getItemCount());
        assertEquals("1.00KB", ((TextView) again.findViewById(R.id.tv_scan_result)).getText().toString());
    }

    /** Taps 删除 and confirms, and waits for the clean to reach its result page. */
    private static void deleteSelection(ChatCleanActivity screen, Fragment detail) throws Exception {
        // Delete and its confirm ignore a tap within half a second of the last one.
        Thread.sleep(600);
        detail.getView().findViewById(R.id.tv_delete).performClick();
        idle();
        Thread.sleep(600);
        ((DialogFragment) detail.getChildFragmentManager().getFragments().get(0)).getDialog().findViewById(R.id.tv_yes).performClick();
        assertEquals(CommonCleanResultActivity.class.getName(), waitForNextActivity(screen).getComponent().getClassName());
    }

    /** The size shown in the row of the named category. */
    private static String size(View root, String category) {
        View row = findText(root, category);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.tv_size)).getText().toString();
    }

    private static ChatCleanActivity open(String entry) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMain(null);
        tapItem(main.getWindow().getDecorView(), entry);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatCleanActivity.class.getName(), next.getComponent().getClassName());
        opened = Robolectric.buildActivity(ChatCleanActivity.class, next).setup();
        idle(Duration.ofSeconds(1));
        return opened.get();
    }
}
