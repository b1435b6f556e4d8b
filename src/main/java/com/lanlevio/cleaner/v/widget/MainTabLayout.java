/*
 * Bottom tab bar that inflates its own layout, keeps the tab views in display order, and keeps
 * them in step with a ViewPager. onFinishInflate must fill the tab list before setupViewPager is
 * called, because clicks, indicator movement and selection all use a tab's list index as its page
 * index. The list holds two tabs, or four when the flow-info switch is on, and the pager's pages
 * must follow the same order. Each selection change marks one tab as selected and sends a stat
 * event named for that tab.
 */
package com.lanlevio.cleaner.v.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import app.config.AdConfigManager;

public class MainTabLayout extends FrameLayout implements View.OnClickListener {

    public static final int TAB_POSITION_1 = 1;
    public static final int TAB_POSITION_2 = 2;
    public static final int TAB_POSITION_3 = 3;
    private View indicator;
    /**
     * Clickable tabs in page order; a tab's index here is the pager page it opens.
     */
    private List<View> tabViews = new ArrayList<>();
    private ViewPager viewPager;

    public MainTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only views in tabViews get this listener, so the index found is the tab's page number.
        int i = tabViews.indexOf(v);
        if (viewPager != null) {
            viewPager.setCurrentItem(i);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout is added as children of this view once XML inflation finishes, so the tab ids
        // can be looked up only after this call.
        inflate(getContext(), R.layout.tab_constraint_layout, this);
        indicator = findViewById(R.id.v_indicator);

        tabViews.add(findViewById(R.id.ll_clean));
        tabViews.add(findViewById(R.id.ll_phone));

        // The video and feeds tabs are only shown when the switch is on
        if (!AdConfigManager.isFlowInfoSwitchOn()) {
            // Hidden tabs stay out of tabViews, so the list size matches the number of pages the
            // pager is expected to show.
            findViewById(R.id.ll_video).setVisibility(GONE);
            findViewById(R.id.ll_feeds).setVisibility(GONE);
        } else {
            tabViews.add(findViewById(R.id.ll_video));
            tabViews.add(findViewById(R.id.ll_feeds));
        }

        for (View view : tabViews) {
            view.setOnClickListener(this);
        }
    }

    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator moves by one tab width per page. With a width of 1080, four tabs,
                // position 1 and offset 0.5, x = 1.5 * 1080 / 4 = 405.
                float x = (positionOffset + position) * getMeasuredWidth() / tabViews.size();
                indicator.setTranslationX(x);
            }

            @Override
            public void onPageSelected(int position) {
                updateTabSelection(position);
            }
        });
        // The first tab is marked selected right away, which also sends its stat event.
        updateTabSelection(0);
    }

    private void updateTabSelection(int position) {
        // Stays 0 when no tab has the given index, for example a position past the end of the
        // list, and then no event is sent.
        int selectedId = 0;
        for (View view : tabViews) {
            boolean selected = tabViews.indexOf(view) == position;
            view.setSelected(selected);
            if (selected) {
                selectedId = view.getId();
            }
        }

        if (selectedId != 0) {
            switch (selectedId) {
                case R.id.ll_clean:
                    StatEventBuilder.create("show_clean").send();
                    break;

                case R.id.ll_phone:
                    StatEventBuilder.create("show_deep_clean_detail").send();
                    break;

                case R.id.ll_video:
                    StatEventBuilder.create("show_video").send();
                    break;

                case R.id.ll_feeds:
                    StatEventBuilder.create("show_news").send();
                    break;

                default:
                    break;
            }
        }
    }
}
