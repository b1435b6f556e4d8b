/*
 * Builds a two-page ViewPager with blank pages, attaches a TabLayout to it, and clicks the cash
 * tab. It then checks that the pager moved to page 1, that the tab-click listener got 1, and that
 * the selection moved from the coins tab to the cash tab.
 */
package com.to.withdraw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    @Test
    public void tappingTheCashTabTurnsThePagerAndSelectsTheTab() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // A minimal adapter: each page is a blank view added to the container and used as its own
        // key, which isViewFromObject checks by identity.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        TabLayout tabs = new TabLayout(activity);
        // −1 means the listener has not been called.
        final int[] clicked = {-1};
        tabs.setOnTabClickListener(position -> clicked[0] = position);
        tabs.setupViewPager(pager);
        View coins = tabs.findViewById(R.id.ll_mine_coins);
        View cash = tabs.findViewById(R.id.ll_mine_cash);
        // At page 0 the coins tab starts out selected, before any click.
        assertTrue(coins.isSelected());

        cash.performClick();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, clicked[0]);
        assertTrue(cash.isSelected());
        assertFalse(coins.isSelected());
    }
}
