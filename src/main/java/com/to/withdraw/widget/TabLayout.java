/*
 * Switches between a coins tab and a cash tab: it inflates its own layout and drives a ViewPager.
 * The tab views are stored in order, so a tab's list index is its page index. Clicking a tab moves
 * the pager and notifies an optional listener, and the pager's scroll and selection events move
 * the indicator and update the tabs' selected state. setupViewPager must be called before any tab
 * is clicked, since onClick uses the pager without a check.
 */
package com.to.withdraw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.tosdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币/现金切换tab
 */
public class TabLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Coins is added first and cash second, which fixes them as pages 0 and 1.
     */
    private List<View> tabs = new ArrayList<>();
    private View indicator;
    private ViewPager viewPager;

    private OnTabClickListener listener;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.to_layout_withdraw_tab, this);
        initViews();
    }

    private void initViews() {
        indicator = findViewById(R.id.v_indicator);
        tabs.add(findViewById(R.id.ll_mine_coins));
        tabs.add(findViewById(R.id.ll_mine_cash));
        for(View view : tabs) {
            view.setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The list position is the page index; a page change from setCurrentItem also reaches
        // onPageSelected, which updates the tabs' selected state.
        int index = tabs.indexOf(v);
        viewPager.setCurrentItem(index);
        if(listener != null) {
            listener.onTabClick(index);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setupViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Indicator offset = (position + offset) × width / tab count: width 600, position 0
            // and offset 0.5 give 150 px, halfway between the two tabs.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 移动指示器
                indicator.setTranslationX((position + positionOffset) * getMeasuredWidth() / tabs.size());
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

        });
        // Marks tab 0 selected at once, whatever page the pager is currently on.
        selectTab(0);
    }

    private void selectTab(int index) {
        for(View tab : tabs) {
            // Exactly one tab is selected for an index in range; an out-of-range index deselects
            // both.
            tab.setSelected(tabs.indexOf(tab) == index);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }
}
