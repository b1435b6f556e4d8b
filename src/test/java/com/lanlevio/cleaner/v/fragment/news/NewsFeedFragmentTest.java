/*
 * Drives the news tab's channel pager under Robolectric with real view animations. The test opens
 * the feeds, taps the second channel's tab, then uses synthetic drags to pull to refresh and to
 * scroll the list to its end. drag sends a down, ten moves and an up, then draws the whole window
 * sixty times while advancing the looper, so the animations step and finish. current finds the
 * shown page by asking which child fragment is resumed. The footer adapter's count tells pages
 * apart: each page is ten items, plus one footer row.
 */
package com.lanlevio.cleaner.v.fragment.news;

import static com.lanlevio.cleaner.AppTestSupport.findFragment;
import static com.lanlevio.cleaner.AppTestSupport.findText;
import static com.lanlevio.cleaner.AppTestSupport.idle;
import static com.lanlevio.cleaner.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.AppTestSupport;
import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.a.MainActivity;
import com.lanlevio.cleaner.v.widget.baidu.BaiduFeedsView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The news tab's channels: a tapped channel loads its own feed, a pull down brings the next page in
 * its place, and scrolling to the end adds the page after it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsFeedFragmentTest {

    /**
     * A class rule: one AppTestSupport.Server for the whole class.
     */
    @ClassRule
    public static final AppTestSupport.Server SERVER = new AppTestSupport.Server();

    @Test
    public void aChannelLoadsItsFeedAPullBringsTheNextPageAndTheEndAddsOneMore() throws Exception {
        // View animations run as the screen draws them, as on a device.
        ShadowView.setUseRealViewAnimations(true);
        MainActivity main = startMain(null);
        main.findViewById(R.id.ll_feeds).performClick();
        idle(Duration.ofSeconds(1));
        NewsPagerFragment channels = findFragment(main, NewsPagerFragment.class);
        View news = channels.getView();
        // A tap on the channel's tab (the view that holds its name).
        ((View) findText(news.findViewById(R.id.tab_layout), "娱乐").getParent()).performClick();
        idle(Duration.ofSeconds(1));
        ViewPager pager = news.findViewById(R.id.view_pager);
        // The tapped channel is the pager's second page, index 1.
        assertEquals(1, pager.getCurrentItem());
        // The feed is taken from the resumed page, not from the first page, since the pager keeps
        // neighbouring pages' views too.
        BaiduFeedsView feed = current(channels).findViewById(R.id.feeds);
        assertNotNull("the channel's own feed", findText(feed, "频道 1001"));
        assertNotNull(findText(feed, "资讯 1-1"));

        // A 600 px drag down that starts near the top of the feed is the pull-to-refresh gesture.
        drag(feed, 600);
        assertNotNull("a pull brings the next page", findText(feed, "资讯 2-1"));
        assertNull("in place of the first", findText(feed, "资讯 1-1"));

        // The page's ten items and the footer row.
        assertEquals(11, feed.getFooterAdapter().getItemCount());
        // Up to ten drags up over the list, stopping as soon as the count leaves 11; each -600
        // drag starts near the bottom and moves the list toward its end.
        for (int i = 0; i < 10 && feed.getFooterAdapter().getItemCount() == 11; i++) {
            drag(feed.getRecyclerView(), -600);
        }
        // 21 is two pages of ten items plus the one footer row.
        assertEquals("the end adds the page after it", 21, feed.getFooterAdapter().getItemCount());
        assertNotNull(findText(feed, "资讯 3-1"));
    }

    /** The channel's page that is shown: the pager resumes only that one. */
    private static View current(NewsPagerFragment channels) {
        // Returns the first resumed child's view; if none is resumed, the method returns null and
        // the caller's findViewById fails.
        for (Fragment page : channels.getChildFragmentManager().getFragments()) {
            if (page.isResumed()) {
                return page.getView();
            }
        }
        return null;
    }

    /** A finger's drag down (dy > 0) or up over the view, then the looper runs on. */
    private static void drag(View view, float dy) {
        long start = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // A drag down starts 10 px below the view's top and a drag up 10 px above its bottom, so
        // the stroke has room in its direction.
        float y = dy > 0 ? 10 : view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 20 ms apart, each a tenth of dy further; for dy = 600 the finger is 60, 120,
        // up to 600 px from its start.
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + step * 20, MotionEvent.ACTION_MOVE,
                    x, y + dy * step / 10, 0));
        }
        // The up comes 220 ms after the down, 20 ms after the last move, at the full distance.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        // The screen draws its frames for a second, as the window does at each frame's time: the
        // refresh's spinner animates as it is drawn.
        View screen = view.getRootView();
        // An offscreen ARGB_8888 bitmap the size of the root view receives every frame.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            idle(Duration.ofMillis(16));
            // mDrawingTime is a private field of the attach info, so it is set by reflection; 60
            // frames of 16 ms come to about a second.
            ReflectionHelpers.setField(ReflectionHelpers.getField(screen, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            screen.draw(frame);
        }
        // A last idle runs whatever the final frame posted.
        idle();
    }
}
