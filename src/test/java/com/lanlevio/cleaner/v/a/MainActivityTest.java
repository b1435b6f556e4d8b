/*
 * Exercises the main screen as startMain opens it; its argument is the exit config to store, and
 * null stores none. Back is sent as a key down and up pair. The outcome is read from the exit
 * dialog fragment, the latest toast, the next started activity and isFinishing. The other tests
 * click the header icons and the bottom tabs and inspect what the revealed fragments show. They
 * wait with idle for posted work, or with a short polling loop where work runs on another thread.
 */
package com.lanlevio.cleaner.v.a;

import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.fragment.main.KsWrapFragment;
import com.lanlevio.cleaner.v.fragment.main.MainFragment;
import com.lanlevio.cleaner.v.fragment.news.NewsPagerFragment;
import com.lanlevio.cleaner.v.widget.MainHeaderView;
import com.lanlevio.cleaner.view.page.exit.EA;
import com.lib.common.utils.RomUtils;
import com.to.base.common.LogUtils;
import com.to.tosdk.dialog.ExitDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AdConfigManager;

/**
 * The main screen as a user meets it after the launcher: Back with the exit config the app has
 * stored, the header's two icons, and the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void backWithExitAdOnShowsTheDialogAndConfirmOpensTheExitPage() {
        // DisplayConfig reads its switch and its mode under the same (hidden, here empty) key, so
        // the value 1 is "on, mode 1": the exit page. "On" with another mode, the exit splash
        // (ExitSplashAdActivity), is a pair no stored value can give.
        MainActivity main = startMain("{\"\":1}");
        assertTrue(AdConfigManager.getExitAdConfig().useExitPage());

        // With the exit ad on, Back only opens the dialog, and the screen keeps running until
        // confirm.
        pressBack(main);
        ExitDialog dialog = findExitDialog(main);
        assertNotNull("Back shows the exit dialog", dialog);
        assertFalse(main.isFinishing());

        // Confirm must both start the exit page and finish the main screen.
        dialog.getDialog().findViewById(R.id.confirm_tv).performClick();
        idle(Duration.ofMillis(200));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("confirming opens the exit page", next);
        assertEquals(EA.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithExitAdOnAndCancelStaysOnTheMainScreen() {
        MainActivity main = startMain("{\"\":1}");

        pressBack(main);
        // Cancel must close the dialog without starting anything or finishing the screen.
        findExitDialog(main).getDialog().findViewById(R.id.cancel_tv).performClick();
        idle(Duration.ofMillis(200));
        assertNull(findExitDialog(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWithExitAdOffNeedsASecondPressToExit() {
        // 0: the exit ad is off, so Back asks for a second press instead of showing the dialog.
        MainActivity main = startMain("{\"\":0}");
        assertFalse(AdConfigManager.getExitAdConfig().enabled);

        // The first Back only shows the toast and leaves the screen running.
        pressBack(main);
        assertNull(findExitDialog(main));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // pressBack advanced the clock by 200 ms, so this second press lands about 200 ms after
        // the first.
        pressBack(main);
        assertTrue("a second Back within 1.5 s exits", main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backWithNoExitConfigStoredAlsoNeedsASecondPress() {
        // With no config stored, getExitAdConfig returns null, and Back then behaves as it does
        // with the exit ad off.
        MainActivity main = startMain(null);
        assertNull(AdConfigManager.getExitAdConfig());

        pressBack(main);
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void headerIconsOpenSettingsAndThePermissionPage() {
        MainActivity main = startMain(null);
        // The header lives in MainFragment's view, so it is looked up there and not in the
        // activity's.
        MainHeaderView header = findFragment(main, MainFragment.class).getView().findViewById(R.id.tool_bar);

        header.findViewById(R.id.iv_left).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());

        // The permission icon is shown on EMUI only (RomUtils asks getprop, which this host has
        // not); elsewhere it keeps its place but is hidden. Its tap opens the permission page.
        View right = header.getRightIcon();
        assertEquals(RomUtils.isEmui() ? View.VISIBLE : View.INVISIBLE, right.getVisibility());
        // performClick does not check visibility, so the tap runs even when the icon is hidden.
        right.performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingTheSecondTabShowsTheStorageFigures() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 4 GB of storage, 1 GB of it free (blocks of 4096 bytes).
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 18, 1 << 18);
        MainActivity main = startMain(null);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        // The second tab is reached through its bottom-bar item; two seconds let the pager settle.
        main.findViewById(R.id.ll_phone).performClick();
        idle(Duration.ofSeconds(2));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.ll_phone).isSelected());

        DeepCleanFragment deep = findFragment(main, DeepCleanFragment.class);
        assertNotNull(deep);
        // isResumed checks that switching pages resumed the fragment, not only created it.
        assertTrue(deep.isResumed());
        View root = deep.getView();
        // The used share is (2^20 − 2^18) / 2^20 = 75%. The free space, 2^18 blocks of 4096 bytes,
        // is 1 GiB and is shown as 1.00GB.
        assertEquals("75%", ((TextView) root.findViewById(R.id.tv_mem_percent)).getText().toString());
        assertEquals("可用空间 1.00GB", ((TextView) root.findViewById(R.id.tv_mem_available)).getText().toString());
        assertEquals("存储空间占用较多，建议清理", ((TextView) root.findViewById(R.id.tv_mem_desc)).getText().toString());
        RecyclerView list = root.findViewById(R.id.recycler_view);
        assertNotNull("the category list is set up once storage is granted", list.getAdapter());
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void theVideoTabShowsTheShortVideoFeed() throws Exception {
        MainActivity main = startMain(null);
        main.findViewById(R.id.ll_video).performClick();
        // KsWrapFragment starts the SDK on its own thread, then adds the content page.
        ViewGroup video = findFragment(main, KsWrapFragment.class).getView().findViewById(R.id.fragment_video);
        // At most 50 rounds of 20 ms real sleep plus 100 ms looper time, since the SDK starts off
        // the main thread and needs real time to finish.
        for (int i = 0; i < 50 && video.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle(Duration.ofMillis(100));
        }
        assertNotNull("the short-video page is shown", findText(video, "快手短视频"));
    }

    @Test
    public void theNewsTabShowsItsChannelsAtTheTopAndCountsANewsTapAsACardClick() {
        MainActivity main = startMain(null);
        main.findViewById(R.id.ll_feeds).performClick();
        idle(Duration.ofSeconds(1));
        View news = findFragment(main, NewsPagerFragment.class).getView();
        TabLayout tabs = news.findViewById(R.id.tab_layout);
        // Compares edges on screen: the tab bar's bottom must not fall below the pager's top.
        assertTrue("the channels are above the feed", tabs.getBottom() <= news.findViewById(R.id.view_pager).getTop());
        TextView channel = findText(tabs, "推荐");
        // An ellipsis count of 0 means the first line is not shortened; the width check below also
        // catches text drawn wider than its view.
        assertEquals("the channel name is shown whole", 0, channel.getLayout().getEllipsisCount(0));
        assertTrue(channel.getLayout().getLineWidth(0) <= channel.getWidth());

        // The stat events are logged as a debug build logs them.
        LogUtils.setEnabled(true);
        // Clearing the log first leaves only the lines logged by this tap.
        ShadowLog.clear();
        findNewsRow(news).performClick();
        // The item opens: the feed SDK (its stand-in logs what it is handed) gets the tap.
        assertTrue(ShadowLog.getLogsForTag("NativeCPUManager").toString().contains("click 1 on 资讯"));
        // The stat events are logged under this tag; the tap must count as a card click and not as
        // an ad click.
        String reported = ShadowLog.getLogsForTag("UMAgent").toString();
        assertTrue(reported, reported.contains("click_news_card"));
        assertFalse(reported, reported.contains("click_news_feeds_ad"));
    }

    /** The first row of a feed that shows a news item (the stand-in titles them "资讯 ..."). */
    private static View findNewsRow(View view) {
        // A row is a direct child of a RecyclerView in whose subtree findText finds 资讯. The search
        // is depth-first, so the first such row in child order is returned.
        if (view.getParent() instanceof RecyclerView && findText(view, "资讯") != null) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findNewsRow(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // No row in this subtree matched.
        return null;
    }

    private static void pressBack(Activity activity) {
        // Down and up share one timestamp, making one quick full press.
        long now = SystemClock.uptimeMillis();
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        activity.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        // The 200 ms of looper time also moves the clock, so presses made one after another are
        // 200 ms apart.
        idle(Duration.ofMillis(200));
    }

    private static ExitDialog findExitDialog(MainActivity main) {
        // A fragment counts only when it is an ExitDialog whose Dialog exists and is showing; a
        // dismissed one still in the manager is skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExitDialog && ((ExitDialog) f).getDialog() != null
                    && ((ExitDialog) f).getDialog().isShowing()) {
                return (ExitDialog) f;
            }
        }
        return null;
    }
}
