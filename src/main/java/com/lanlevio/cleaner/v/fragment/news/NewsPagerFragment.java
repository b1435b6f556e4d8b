/*
 * Shows the news section as a ViewPager of channel pages with a TabLayout kept in sync. lazyLoad
 * attaches an adapter that creates one NewsFeedFragment per CHANNELS entry with the scene
 * main_tab. It labels the tabs from the same array and keeps the selected tab's title bold. Unless
 * the arguments say otherwise, initView applies the status bar adjustment with the tab layout.
 */
package com.lanlevio.cleaner.v.fragment.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.model.ItemTag;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseBitmapFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewsPagerFragment extends BaseBitmapFragment {

    /**
     * Order matters: the array position indexes both the pages and the tabs, and NewsFeedFragment
     * gives an extra native ad only to the first entry. The number is the channel type code passed
     * to each feed page.
     */
    public static final ItemTag[] CHANNELS = {
            new ItemTag(1022, "推荐"),
            new ItemTag(1001, "娱乐"),
            new ItemTag(1057, "视频"),
            new ItemTag(1081, "热讯"),
            new ItemTag(1043, "健康"),
            new ItemTag(1012, "军事"),
            new ItemTag(1042, "母婴"),
            new ItemTag(1035, "生活"),
            new ItemTag(1040, "游戏"),
            new ItemTag(1007, "汽车"),
            new ItemTag(1006, "财经"),
            new ItemTag(1013, "科技"),
            new ItemTag(1021, "热点"),
            new ItemTag(1068, "图集"),
            new ItemTag(1025, "搞笑")
    };
    private static final String ARG_NEED_STATUS_BAR = "ARGS_NEED_STATUS_BAR";

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_pager;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // A limit equal to the page count keeps every channel page alive once it is created, so
        // switching tabs does not rebuild its feed.
        mViewPager.setOffscreenPageLimit(CHANNELS.length);
        mViewPager.setAdapter(new NewsPagerAdapter(getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates one tab per adapter page, so getTabAt returns a tab for every
        // index here. The first tab starts bold to match the initial page.
        for (int i = 0; i < CHANNELS.length; ++i) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setText(CHANNELS[i].label);
            updateTabStyle(tab, i == 0 ? Typeface.BOLD : Typeface.NORMAL);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                NewsPagerFragment.this.updateTabStyle(tab, Typeface.BOLD);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                NewsPagerFragment.this.updateTabStyle(tab, Typeface.NORMAL);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public static NewsPagerFragment newInstance(boolean needStatusBar) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_NEED_STATUS_BAR, needStatusBar);
        NewsPagerFragment fragment = new NewsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Defaults to true when the argument is absent.
        if (getArguments().getBoolean(ARG_NEED_STATUS_BAR, true)) {
            StatusBarUtil.void__8(requireActivity(), 0, mTabLayout);
        }
    }

    /**
     * Walks TabLayout's internal views: the first child holds one LinearLayout per tab, and that
     * layout's child at index 1 is cast to the title TextView. A different view hierarchy makes
     * one of the casts throw.
     */
    private void updateTabStyle(TabLayout.Tab tab, int style) {
        ViewGroup child = (ViewGroup) mTabLayout.getChildAt(0);
        LinearLayout grandChild = (LinearLayout) child.getChildAt(tab.getPosition());
        TextView tvTitle = (TextView) grandChild.getChildAt(1);
        tvTitle.setTypeface(null, style);
    }

    class NewsPagerAdapter extends FragmentPagerAdapter {

        public NewsPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible page is resumed; the other pages are created but held at the
            // started state.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return CHANNELS.length;
        }

        /**
         * Returns a new fragment; the pager adapter calls this only for a position that has no
         * fragment in the manager yet.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            return NewsFeedFragment.newInstance(CHANNELS[position].typeCode, "main_tab");
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return CHANNELS[position].label;
        }
    }
}
